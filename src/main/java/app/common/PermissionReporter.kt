/*
 * Reports the device's permission states to Bootstrap, each paired with the device id from
 * DeviceProfile. Three states come from the given PermissionItem, one is always reported as
 * granted, and notifications come from DeviceHelper.
 */
package app.common

import device.DeviceProfile
import app.permission.PermissionItem
import bootstrap.Bootstrap
import codec.StringDecoder
import com.android.base.helper.DeviceHelper
import com.coohua.adsdkgroup.mid.req.QuanxianTypeEnums

class PermissionReporter {
    companion object {
        fun reportPermissions(item: PermissionItem) {
            // A single try covers every report, so an exception stops the remaining reports after
            // its stack trace is printed.
            try {
                val uuid = DeviceProfile.getInstance().deviceId

                Bootstrap.reportPermission(
                    QuanxianTypeEnums.telgram,
                    item.hasPermission(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                    uuid
                )

                Bootstrap.reportPermission(
                    QuanxianTypeEnums.meiti,
                    item.hasPermission(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                    uuid
                )

                Bootstrap.reportPermission(
                    QuanxianTypeEnums.weizhi,
                    item.hasPermission(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                    uuid
                )

                // The uploadPersion type is always reported as true, without checking the item.
                Bootstrap.reportPermission(QuanxianTypeEnums.uploadPersion, true, uuid)

                Bootstrap.reportPermission(
                    QuanxianTypeEnums.notify,
                    DeviceHelper.isNotificationEnabled(),
                    uuid
                )
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }
    }
}
