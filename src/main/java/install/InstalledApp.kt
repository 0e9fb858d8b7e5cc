package install

/** An app waiting to be installed; told when the package with its name arrives. */
interface InstalledApp {
    fun onInstalled()

    fun packageName(): String?
}
