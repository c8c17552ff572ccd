/*
 * Requests Storage Access Framework access to the first removable volume for an activity and
 * delivers the result to a callback as a DocumentFile. Each request is queued, then an access
 * intent is started under the manager's single request code. The result comes back only when the
 * caller passes the activity's onActivityResult arguments to this manager. The manager then polls
 * the oldest queued request and takes persistable read/write permission on the returned tree URI.
 * It then optionally walks a slash-separated path beneath that tree, creating missing folders and
 * the final file when asked. The queue is guarded by the instance lock.
 */
package com.gardaria.android.libutility.environment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class RemovableStorageManager {

    private static final String TAG = "RemovableStorageManager";

    /**
     * Requests waiting for a result, oldest first; because every request carries the same code, a
     * result is matched to a request only by arrival order.
     */
    private final Queue<SAFAccessRequest> mPendingRequests = new ArrayDeque<>();
    /**
     * Code stamped on every request this instance starts; onActivityResult ignores results with
     * any other code.
     */
    private final int mRequestCode;

    public RemovableStorageManager(int requestCode) {
        mRequestCode = requestCode;
    }

    /**
     * Takes the first entry of getRemovableStorage, so the choice follows the order StorageManager
     * lists volumes in; null when none is removable.
     */
    public static StorageVolume getFirstRemovableStorage(Context context) {
        List<StorageVolume> storageVolumes = getRemovableStorage(context);
        if (storageVolumes.size() > 0) {
            return storageVolumes.get(0);
        }
        return null;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    /**
     * Keeps only volumes marked removable, in their listed order; the returned list is new and
     * empty when none qualify.
     */
    public static List<StorageVolume> getRemovableStorage(Context context) {
        List<StorageVolume> storageVolumes = ((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).getStorageVolumes();
        List<StorageVolume> result = new ArrayList<>();
        for (StorageVolume vol : storageVolumes) {
            if (vol.isRemovable()) {
                result.add(vol);
            }
        }
        return result;
    }

    /**
     * A null path makes onActivityResult hand back the tree root of the volume itself.
     */
    public void requestDriveAccess(Activity activity, FileAccessGrantedCallback callback) {
        SAFAccessRequest accessRequest = new SAFAccessRequest(null, false, callback);
        // Queued before the intent starts so the request is already waiting when the result
        // arrives.
        addAccessRequest(accessRequest);
        requestVolumeAccess(activity, accessRequest);
    }

    /**
     * filePath is resolved relative to the granted tree root; with autoCreate, missing folders
     * along it and the last segment as a file are created.
     */
    public void requestFileAccess(Activity activity, String filePath, boolean autoCreate,
                                  FileAccessGrantedCallback callback) {
        SAFAccessRequest accessRequest = new SAFAccessRequest(filePath, autoCreate, callback);
        addAccessRequest(accessRequest);
        requestVolumeAccess(activity, accessRequest);
    }

    /**
     * Synchronized with getAccessRequest and the removal in requestVolumeAccess, since all three
     * touch the shared queue.
     */
    private synchronized void addAccessRequest(SAFAccessRequest accessRequest) {
        accessRequest.requestCode = mRequestCode;
        mPendingRequests.add(accessRequest);
    }

    /**
     * Removes and returns the head, so results are consumed first in, first out.
     */
    private synchronized SAFAccessRequest getAccessRequest() {
        // Returns null if a matching result arrives while nothing is queued.
        return mPendingRequests.poll();
    }

    /**
     * With no removable volume, no intent is started, the request is dropped from the queue and
     * its callback receives null.
     */
    private void requestVolumeAccess(Activity activity, SAFAccessRequest accessRequest) {
        StorageVolume storageVolume;
        storageVolume = getFirstRemovableStorage(activity);
        if (storageVolume != null) {
            // A null volume argument asks for the whole volume; when that intent is null on
            // Android 10 (API 29) or later, the document-tree intent for the same volume is used.
            Intent intent = storageVolume.createAccessIntent(null);
            if (intent == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent = storageVolume.createOpenDocumentTreeIntent();
            }
            activity.startActivityForResult(intent, accessRequest.requestCode);
        } else {
            // remove drops this exact request rather than the head, so other pending requests keep
            // their order.
            synchronized (this) {
                mPendingRequests.remove(accessRequest);
            }
            if (accessRequest.callback != null) {
                accessRequest.callback.onFileAccess(null);
            }
        }
    }

    /**
     * Each handled result consumes the oldest request whatever its path. A non-OK result code, a
     * null tree DocumentFile or a failed path lookup gives the callback null.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == mRequestCode) {
            SAFAccessRequest accessRequest = getAccessRequest();
            if (accessRequest == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                Uri treeUri = data.getData();
                grantAndStoreVolumeAccessPermission(context, treeUri);
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
                if (documentFile != null) {
                    // A null or empty path means the caller wants the tree root itself.
                    if (accessRequest.filePath == null || accessRequest.filePath.isEmpty()) {
                        if (accessRequest.callback != null) {
                            accessRequest.callback.onFileAccess(documentFile);
                            return;
                        }
                    } else {
                        // getFile yields null when a segment is missing and autoCreate is false,
                        // or a folder cannot be created; that null reaches the callback.
                        documentFile = getFile(documentFile, accessRequest.filePath, accessRequest.autoCreate);
                        if (accessRequest.callback != null) {
                            accessRequest.callback.onFileAccess(documentFile);
                            return;
                        }
                    }
                } else {
                    if (accessRequest.callback != null) {
                        accessRequest.callback.onFileAccess(null);
                        return;
                    }
                }
            } else {
                if (accessRequest.callback != null) {
                    accessRequest.callback.onFileAccess(null);
                }
            }
        }
    }

    /**
     * The persistable grant keeps the tree URI usable for this package after the process or device
     * restarts.
     */
    private void grantAndStoreVolumeAccessPermission(Context context, Uri treeUri) {
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        context.grantUriPermission(context.getPackageName(), treeUri, flags);
        context.getContentResolver().takePersistableUriPermission(treeUri, flags);
    }

    /**
     * Example: "logs/a.bin" under a root without logs, with createMissingFolder, creates folder
     * logs, then file a.bin as application/octet-stream; without it, the missing logs returns
     * null.
     */
    private DocumentFile getFile(DocumentFile rootFolder, String filePath, boolean createMissingFolder) {
        String[] folderHierarchy = filePath.split("/");
        DocumentFile currentDocFile = rootFolder;
        for (int i = 0; i < folderHierarchy.length; ++i) {
            String folderName = folderHierarchy[i];
            DocumentFile subFolder = currentDocFile.findFile(folderName);
            if (subFolder != null) {
                currentDocFile = subFolder;
            } else {
                if (createMissingFolder) {
                    // Every segment but the last becomes a folder; the last becomes a file.
                    if (i < folderHierarchy.length - 1) {
                        currentDocFile = currentDocFile.createDirectory(folderName);
                        if (currentDocFile == null) {
                            return null;
                        }
                    } else {
                        // A null from createFile needs no check because this is the last segment,
                        // so the loop ends and returns it as is.
                        currentDocFile = currentDocFile.createFile("application/octet-stream", folderName);
                    }
                } else {
                    return null;
                }
            }
        }
        return currentDocFile;
    }

    /**
     * Receives the granted DocumentFile, or null when no volume, permission or path was obtained.
     */
    public interface FileAccessGrantedCallback {
        void onFileAccess(DocumentFile file);
    }

    /**
     * One pending request: the path to resolve, whether to create it, and where to deliver the
     * result.
     */
    private static class SAFAccessRequest {
        public int requestCode;

        public String filePath;
        public boolean autoCreate;
        public FileAccessGrantedCallback callback;

        public SAFAccessRequest(String filePath, boolean autoCreate, FileAccessGrantedCallback callback) {
            this.filePath = filePath;
            this.autoCreate = autoCreate;
            this.callback = callback;
        }
    }
}
