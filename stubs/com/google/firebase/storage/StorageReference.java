// Stand-in for Firebase Storage's StorageReference: a path under java.io.tmpdir/firebase-storage/.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String path) {
        return new StorageReference(this.path + "/" + path);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(uri, file());
    }

    /** Succeeds with a file: uri of the uploaded copy, or fails if nothing was uploaded here. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File file = file();
        if (file.isFile()) {
            source.setResult(Uri.fromFile(file));
        } else {
            source.setException(new FileNotFoundException("Nothing uploaded at " + path));
        }
        return source.getTask();
    }

    private File file() {
        return new File(System.getProperty("java.io.tmpdir"), "firebase-storage/" + path);
    }
}
