/*
 * Saves and restores annotated fields of a dialog across recreation, and gives the dialog its own
 * lifecycle for observers. onSaveInstanceState uses reflection to find every field marked AutoSave
 * and writes its value into the outgoing Bundle under the field's name. onCreate reads those same
 * keys back through restoreAutoSaveFields when a saved Bundle is present. A LifecycleRegistry is
 * moved to CREATED in onCreate, to STARTED in onStart and to DESTROYED in onDestroy, so any
 * LifecycleOwner consumer sees those three states.
 */
package com.privoto.wuji.views.dialogfragment

import android.app.DialogFragment
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.android.base.helper.LogHelper
import java.lang.reflect.AccessibleObject
import codec.StringDecoder

open class BasePopup : DialogFragment(), LifecycleOwner {

    /**
     * RUNTIME retention is required because both reflection loops check declaredAnnotations at run
     * time; with a shorter retention no field would ever match.
     */
    @Target(AnnotationTarget.FIELD)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class AutoSave

    /**
     * Starts as null and is filled either lazily by getLifecycle or by onCreate, whichever runs
     * first.
     */
    private var lifecycleRegistry: LifecycleRegistry? = null

    private fun restoreAutoSaveFields(savedInstanceState: Bundle) {
        // declaredFields holds only the fields declared by the runtime subclass itself, so
        // AutoSave fields inherited from an intermediate superclass are not restored.
        val fields = javaClass.declaredFields
        // Without this, the set calls below would throw IllegalAccessException for private fields,
        // which is how Kotlin properties are usually compiled.
        AccessibleObject.setAccessible(fields, true)
        for (field in fields) {
            val annotations = field.declaredAnnotations
            for (annotation in annotations) {
                if (annotation !is AutoSave) continue
                // Each field is handled in its own try, so a field that fails is only logged and
                // the loop moves on to the next field.
                try {
                    val fieldName = field.name
                    val fieldType = field.type
                    // Dispatch is on the declared field type, so a boxed or primitive field gets
                    // the matching typed getter. For example, @AutoSave var count: Int saved as 3
                    // is stored under the key "count" and restored by setInt with getInt("count")
                    // = 3. String is tested before CharSequence, and Parcelable before Bundle, so
                    // a Bundle field is read with getParcelable.
                    if (fieldType == Int::class.javaPrimitiveType || fieldType == Int::class.java) field.setInt(
                        this,
                        savedInstanceState.getInt(fieldName)
                    ) else if (String::class.java.isAssignableFrom(fieldType)) field[this] =
                        savedInstanceState.getString(fieldName) else if (fieldType == Long::class.javaPrimitiveType || fieldType == Long::class.java) field.setLong(
                        this,
                        savedInstanceState.getLong(fieldName)
                    ) else if (fieldType == Short::class.javaPrimitiveType || fieldType == Short::class.java) field.setShort(
                        this,
                        savedInstanceState.getShort(fieldName)
                    ) else if (fieldType == Boolean::class.javaPrimitiveType || fieldType == Boolean::class.java) field.setBoolean(
                        this,
                        savedInstanceState.getBoolean(fieldName)
                    ) else if (fieldType == Byte::class.javaPrimitiveType || fieldType == Byte::class.java) field.setByte(
                        this,
                        savedInstanceState.getByte(fieldName)
                    ) else if (fieldType == Char::class.javaPrimitiveType || fieldType == Char::class.java) field.setChar(
                        this,
                        savedInstanceState.getChar(fieldName)
                    ) else if (CharSequence::class.java.isAssignableFrom(fieldType)) field[this] =
                        savedInstanceState.getCharSequence(fieldName) else if (fieldType == Float::class.javaPrimitiveType || fieldType == Float::class.java) field.setFloat(
                        this,
                        savedInstanceState.getFloat(fieldName)
                    ) else if (fieldType == Double::class.javaPrimitiveType || fieldType == Double::class.java) field.setDouble(
                        this,
                        savedInstanceState.getDouble(fieldName)
                    ) else if (Array<String>::class.java.isAssignableFrom(fieldType)) field[this] =
                        savedInstanceState.getStringArray(fieldName) else if (Parcelable::class.java.isAssignableFrom(
                            fieldType
                        )
                    ) field[this] =
                        savedInstanceState.getParcelable(fieldName) else if (Bundle::class.java.isAssignableFrom(
                            fieldType
                        )
                    ) field[this] = savedInstanceState.getBundle(fieldName)
                } catch (e: IllegalArgumentException) {
                    LogHelper.log(TAG, e.message)
                } catch (e: IllegalAccessException) {
                    LogHelper.log(TAG, e.message)
                } catch (e: Exception) {
                    LogHelper.log(TAG, e.message)
                }
            }
        }
    }

    override fun getLifecycle(): Lifecycle {
        // The registry is created lazily in case an observer asks for the lifecycle before
        // onCreate has run.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = LifecycleRegistry(this)
        }
        return lifecycleRegistry!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         // A fresh registry is assigned here on every onCreate, replacing any instance that
         // getLifecycle created earlier.
         lifecycleRegistry = LifecycleRegistry(this)
         lifecycleRegistry!!.setCurrentState(Lifecycle.State.CREATED)

        // Restoring runs only on recreation; on a first launch the fields keep their initial
        // values.
        if (savedInstanceState != null) {
            // Restore members that have been annotated for auto save
            restoreAutoSaveFields(savedInstanceState)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // A safe call is used because the registry may still be null if onCreate never ran.
        lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving mirrors restoreAutoSaveFields over the same declared fields, and the key names
        // must match between the two methods.
        val fields = javaClass.declaredFields
        AccessibleObject.setAccessible(fields, true)
        for (field in fields) {
            val annotations = field.declaredAnnotations
            for (annotation in annotations) {
                if ((annotation is AutoSave)) {
                    try {
                        // A null value writes no key, so on restore the Bundle getter for that
                        // name supplies its own default.
                        val currentVal = field[this] ?: continue
                        val fieldName = field.name
                        // Dispatch here is on the runtime value rather than the declared type,
                        // which is why the branch order matters. A String value matches the String
                        // branch before CharSequence, and a Bundle value matches Parcelable first
                        // and is written with putParcelable.
                        if (currentVal is Int) outState.putInt(
                            fieldName,
                            field.getInt(this)
                        ) else if (currentVal is String) outState.putString(
                            fieldName,
                            field[this] as String
                        ) else if (currentVal is Long) outState.putLong(
                            fieldName,
                            field.getLong(this)
                        ) else if (currentVal is Short) outState.putShort(
                            fieldName,
                            field.getShort(this)
                        ) else if (currentVal is Boolean) outState.putBoolean(
                            fieldName,
                            field.getBoolean(this)
                        ) else if (currentVal is Byte) outState.putByte(
                            fieldName,
                            field.getByte(this)
                        ) else if (currentVal is Char) outState.putChar(
                            fieldName,
                            field.getChar(this)
                        ) else if (currentVal is CharSequence) outState.putCharSequence(
                            fieldName,
                            field[this] as CharSequence
                        ) else if (currentVal is Float) outState.putFloat(
                            fieldName,
                            field.getFloat(this)
                        ) else if (currentVal is Double) outState.putDouble(
                            fieldName,
                            field.getDouble(this)
                        ) else if (currentVal is Array<*>) outState.putStringArray(
                            fieldName,
                            field[this] as Array<String>
                        ) else if (currentVal is Parcelable) outState.putParcelable(
                            fieldName,
                            field[this] as Parcelable
                        ) else if (currentVal is Bundle) outState.putBundle(fieldName,
                            field[this] as Bundle
                        )
                    } catch (e: IllegalArgumentException) {
                        LogHelper.log(TAG, e.message)
                    } catch (e: IllegalAccessException) {
                        LogHelper.log(TAG, e.message)
                    } catch (e: Exception) {
                        LogHelper.log(TAG, e.message)
                    }
                }
            }
        }
        // The superclass is called after the fields are written, so the dialog's own saved state
        // is added to the same outState.
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The null check skips the STARTED transition if no registry exists yet.
        if (lifecycleRegistry != null) {
            lifecycleRegistry!!.setCurrentState(Lifecycle.State.STARTED)
        }
    }

    companion object {
        /**
         * Log tag used by every catch block in both reflection loops. It is computed once, when
         * the companion object is initialised.
         */
        @JvmField
        val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
