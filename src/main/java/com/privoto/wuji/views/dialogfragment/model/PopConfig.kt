/*
 * Holds the options a popup reads (a title, whether it can be cancelled, a ratio string and
 * dimensions) and travels as a Parcelable. PopConfigBuilder starts cancelable with an empty title,
 * and build copies its four values into a new instance. Parceling writes the title, the cancel
 * flag as one byte and the ratio, in the order the Parcel constructor reads them back.
 */
package com.privoto.wuji.views.dialogfragment.model

import android.os.Parcel
import android.os.Parcelable

class PopConfig : Parcelable {
    var title: String?
        private set

    private var cancelable: Boolean

    var ratio: String?
        private set

    var dimensions: IntArray? = null
        private set

    val isCancelable: Boolean
        get() = cancelable

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // Stored as 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte(if (cancelable) 1.toByte() else 0.toByte())
        dest.writeString(ratio)
    }

    protected constructor(`in`: Parcel) {
        // Fields are read in the exact order writeToParcel wrote them, so changing one side
        // requires changing the other.
        this.title = `in`.readString()
        this.cancelable = `in`.readByte().toInt() != 0
        this.ratio = `in`.readString()
    }

    private constructor(builder: PopConfigBuilder) {
        this.title = builder.title
        this.cancelable = builder.isCancelable
        this.ratio = builder.ratio
        this.dimensions = builder.dimensions
    }

    class PopConfigBuilder {
         /**
          * Starts null, like dimensions; the builder has no method that sets them.
          */
         var ratio: String? = null
             private set
        var dimensions: IntArray? = null
            private set

        var title: String = ""
            private set


        var isCancelable: Boolean=true
            private set

        fun build(): PopConfig {
            return PopConfig(this)
        }

        fun setCancelable(cancelable: Boolean): PopConfigBuilder {
            isCancelable = cancelable
            return this
        }

        fun setTitle(title: String): PopConfigBuilder {
            this.title = title
            return this
        }


    }

    companion object PopConfigCompanion {
        @JvmField
        val CREATOR: Parcelable.Creator<PopConfig> = object : Parcelable.Creator<PopConfig> {
            override fun createFromParcel(source: Parcel): PopConfig {
                return PopConfig(source)
            }

            override fun newArray(size: Int): Array<com.privoto.wuji.views.dialogfragment.model.PopConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
