package com.privoto.wuji.notification

/** Why the permanent notification is refreshed. */
enum class RefreshOpportunity {
    Init
}
