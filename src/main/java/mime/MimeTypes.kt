package mime

/**
 * MIME types offered by the web file chooser: documents and media.
 */
object MimeTypes {
    @JvmStatic fun fileTypePrimary() = "application/pdf"
    @JvmStatic fun fileTypeSecondary() = "application/msword"
    @JvmStatic fun fileTypeTertiary() = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    @JvmStatic fun mediaTypePrimary() = "image/*"
    @JvmStatic fun mediaTypeSecondary() = "video/*"
    @JvmStatic fun mediaTypeTertiary() = "audio/*"
}
