// Stands in for the maker's base library (com.android.base, not served): marks classes kept from shrinking.
package com.android.base.proguard

interface Keep
