/*
 * Tests the launcher's update check against the AppServer. The server's newest version code and
 * apk name are set as system properties and cleared after each test. launch sets the version and
 * marks MainActivity.isUpdate before building the launcher, so each case shows whether the flag
 * was cleared. updateCheck covers a version of 1, a newer version that the user declines, and an
 * apk name the server lacks. downloadThenInstall follows a newer version through the permission
 * request and the DownloadManager request with its progress. A downloaded file holding another
 * package must be refused and deleted, and the app's own signed package must be handed to the
 * installer.
 */
package com.example.LFapp.util.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.ProgressBar;

import com.example.LFapp.AppTest;
import com.example.LFapp.MainActivity;
import com.example.LFapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest extends AppTest {

    @After
    public void clearSettings() {
        // Both properties are cleared so a later test does not inherit a version or apk name set
        // here.
        System.clearProperty("appserver.versionCode");
        System.clearProperty("appserver.apk");
    }

    /** Launches the launcher with the server's newest version; waits for its answer if it offers one. */
    private UpdateManager launch(String serverVersion) {
        System.setProperty("appserver.versionCode", serverVersion);
        // isUpdate is static, so it is set to true before every launch to make any clearing by
        // this launch visible.
        MainActivity.isUpdate = true;
        return Robolectric.buildActivity(UpdateManager.class).setup().get();
    }

    @Test
    public void updateCheck() {
        // A server version of 1 must send the launcher straight on to MainActivity with isUpdate
        // cleared.
        UpdateManager same = launch("1");
        assertEquals(MainActivity.class.getName(), nextStarted(same).getComponent().getClassName());
        assertFalse(MainActivity.isUpdate);

        UpdateManager newer = launch("2");
        // The update buttons get their listeners only once the server's answer is handled, so
        // waiting on one means the offer is on screen.
        until(() -> newer.findViewById(R.id.button_do).hasOnClickListeners());
        // While the offer shows, the launcher must not have started any screen.
        assertNull(shadowOf(newer).getNextStartedActivity());
        // Declining the offer moves on to MainActivity and clears the flag, the same as having no
        // update.
        click(newer, R.id.button_not);
        assertEquals(MainActivity.class.getName(), nextStarted(newer).getComponent().getClassName());
        assertFalse(MainActivity.isUpdate);

        // With an apk name the server does not have, the launcher still moves on to MainActivity
        // but leaves isUpdate set.
        System.setProperty("appserver.apk", "no-such.apk");
        UpdateManager error = launch("2");
        assertEquals(MainActivity.class.getName(), nextStarted(error).getComponent().getClassName());
        assertTrue(MainActivity.isUpdate);
    }

    @Test
    public void downloadThenInstall() throws Exception {
        // External storage is pointed at a folder under target, so the download path can be
        // checked and the file actually written.
        Path external = Paths.get("target/external").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(external);
        ShadowEnvironment.setExternalStoragePublicDirectory(external);
        UpdateManager activity = launch("2");
        until(() -> activity.findViewById(R.id.button_do).hasOnClickListeners());
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        PackageManager pm = activity.getPackageManager();
        // A downloads provider package is installed in the shadow package manager before the
        // download is clicked.
        shadowOf(pm).installPackage(provider);

        click(activity, R.id.button_do);
        // The download click asks for permissions, and the second one requested must be
        // WRITE_EXTERNAL_STORAGE.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked[1].endsWith("WRITE_EXTERNAL_STORAGE"));
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // The grant is delivered by hand, both permissions under request code 1, since no real
        // dialog answers.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        until(() -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("http://127.0.0.1:8003/mfgongkao.apk", request.getUri().toString());
        File apk = new File(request.getDestination().getPath());
        assertEquals(external.resolve("Download/mfgongkao.apk"), apk.toPath().normalize());
        // 50 of 200 bytes must drive the bar to 25, so the progress shown is a percentage of the
        // total size.
        request.setTotalSize(200);
        request.setBytesSoFar(50);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        ProgressBar bar = activity.findViewById(R.id.progressBar2);
        until(() -> bar.getProgress() == 25);

        // the system's part: the file arrives, holding another package
        Signature signature = new Signature("0a0b0c");
        apk.getParentFile().mkdirs();
        // One byte is enough, because the package identity comes from the archive info registered
        // for this path.
        Files.write(apk.toPath(), new byte[]{1});
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.signatures = new Signature[]{signature};
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), other);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // An archive naming another package ends in the failure toast, and the file is deleted.
        toast("下载失败!");
        assertFalse(apk.exists());

        // again, now the app's own package with its signature: handed to the installer
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // The second grant must start a second request, at index 1, while the first stays at index
        // 0.
        until(() -> downloads.getRequestCount() == 2);
        Files.write(apk.toPath(), new byte[]{1});
        PackageInfo own = new PackageInfo();
        own.packageName = activity.getPackageName();
        own.signatures = new Signature[]{signature};
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), own);
        // The installed app gets the same signature, so the archive matches it in both name and
        // signature.
        shadowOf(pm).getInternalMutablePackageInfo(own.packageName).signatures = new Signature[]{signature};
        shadowOf(downloads.getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // A successful, matching download must start a VIEW intent for the apk through the file
        // provider, typed as a package archive.
        Intent install = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.example.MoFang.fileprovider/external/Download/mfgongkao.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
