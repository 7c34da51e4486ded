/*
 * Runs CoreService through Robolectric's ServiceController against the web app that J2CInitManager
 * unpacks, and fetches index.html over real HTTP from the embedded Server. After each start the
 * private mServer field is read to see which server instance is live. A repeat start on the same
 * port reuses it; a start after the port changes shuts it down and serves on the new port. Destroy
 * stops it and sends a broadcast that CoreReceiver turns into a new start of the service.
 */
package com.quarotra.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.quarotra.http.receiver.CoreReceiver;
import com.yanzhenjie.andserver.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    /**
     * Copies the stream to its end and decodes it as UTF-8; the loop ends on a read of 0 or -1,
     * and the stream is closed here.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Returns the status code and the body joined by one space, for example 200 followed by the
     * page, and disconnects even when reading throws.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            return c.getResponseCode() + " " + read(c.getInputStream());
        } finally {
            c.disconnect();
        }
    }

    @Test
    public void servesWebAppKeepsServerOnRestartAndComesBackAfterDestroy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        J2CInitManager init = J2CInitManager.getInstance(app);
        // Deploys the bundled zip and loads the app config. The port and the storage path used
        // below come from this call, so it must run before the service starts.
        init.initOnPermissionPassed("DEPLOY_TYPE_ZIP", "www2", true, "config/j2cconfig.json", "appconfig.json", "app.zip");
        String port = init.getAppconfig().getPort();
        String url = "http://127.0.0.1:" + port + "/index.html";
        // The expected body is the deployed file itself, so each fetch is compared with exactly
        // what was unpacked.
        String page = read(new FileInputStream(new File(init.getStorageInitPath(), "index.html")));

        ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class,
                new Intent(app, CoreService.class)).create().startCommand(0, 1);
        Server server = ReflectionHelpers.getField(controller.get(), "mServer");
        try {
            assertEquals("200 " + page, get(url));

            // a repeated start on the same port keeps the running server
            controller.startCommand(0, 2);
            assertSame(server, ReflectionHelpers.getField(controller.get(), "mServer"));
            assertTrue(server.isRunning());
            assertEquals("200 " + page, get(url));

            // a start after the port changed stops the old server and serves on the new port
            String movedPort = String.valueOf(Integer.parseInt(port) + 1);
            init.getAppconfig().setPort(movedPort);
            controller.startCommand(0, 3);
            assertFalse(server.isRunning());
            server = ReflectionHelpers.getField(controller.get(), "mServer");
            assertEquals("200 " + page, get("http://127.0.0.1:" + movedPort + "/index.html"));

            controller.destroy();
            assertFalse(server.isRunning());
            // The newest broadcast the application recorded is the one that destroy sent.
            Intent destroyed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
            assertEquals("com.quarotra.http.CoreService.destroy", destroyed.getAction());

            // Clearing first means getNextStartedService can only return what the receiver starts.
            shadowOf(app).clearStartedServices();
            new CoreReceiver().onReceive(app, destroyed);
            Intent restart = shadowOf(app).getNextStartedService();
            assertEquals(CoreService.class.getName(), restart.getComponent().getClassName());
        } finally {
            // Puts the original port back and shuts down any server still running, so later tests
            // do not get a moved port or a bound socket.
            init.getAppconfig().setPort(port);
            if (server != null && server.isRunning()) server.shutdown();
        }
    }
}
