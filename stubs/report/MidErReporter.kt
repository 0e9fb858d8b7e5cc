// Stand-in for the ad SDK's error reporter (report.MidErReporter): keeps each report with its fields.
package report

import android.content.Context
import com.coohua.adsdkgroup.hit.MidErType

object MidErReporter {
    val reports = mutableListOf<Pair<MidErType, List<Any?>>>()

    @JvmStatic
    @Synchronized
    fun report(context: Context, type: MidErType, vararg fields: Any?) {
        reports.add(type to fields.toList())
    }
}
