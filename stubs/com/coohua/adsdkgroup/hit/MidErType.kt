// Stand-in for the ad SDK's error report types (com.coohua.adsdkgroup.hit.MidErType).
package com.coohua.adsdkgroup.hit

enum class MidErType { NmError }
