package app.apkinfo;

import com.android.base.application.BaseApp;

import java.io.File;

import storage.FileStorage;

public class StorageFactory {
    /** A store in the app's files directory, in the folder named. */
    public static FileStorage.FileStore create(String name) {
        return new FileStorage.FileStore(new File(BaseApp.instance().getFilesDir(), name));
    }
}
