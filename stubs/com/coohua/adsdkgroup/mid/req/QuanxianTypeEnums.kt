// Stand-in for the ad SDK's permission types (com.coohua.adsdkgroup.mid.req.QuanxianTypeEnums).
package com.coohua.adsdkgroup.mid.req

enum class QuanxianTypeEnums { telgram, meiti, weizhi, uploadPersion, notify }
