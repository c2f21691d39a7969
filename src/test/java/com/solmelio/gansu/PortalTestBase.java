/*
 * Shared setup for the DAO tests under Robolectric: each test gets a fresh temporary folder, a
 * portal serving it, and one MainDao and one BoardDao built on the same RequestConfig. write
 * places files in that folder, and serve fills the given paths with ANSWER.
 */
package com.solmelio.gansu;

import com.solmelio.gansu.common.net.request.RequestConfig;
import com.solmelio.gansu.dao.api.BoardDao;
import com.solmelio.gansu.dao.api.MainDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {
    protected static final String PORTAL = "https://portal.example/";
    /**
     * Every field is set to 7 and children to 8, so one body decodes into any response type the
     * tests use.
     */
    private static final String ANSWER = "{\"id\":\"7\",\"integral\":7,\"versionCode\":7,\"imageUrl\":\"7\","
            + "\"data\":{\"id\":\"7\"},\"list\":[{\"id\":\"7\"}],\"children\":[{\"id\":\"8\"}]}";
    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    private final RequestConfig config = new RequestConfig(PORTAL);
    protected final MainDao mainDao = new MainDao(RuntimeEnvironment.getApplication(), config);
    protected final BoardDao boardDao = new BoardDao(RuntimeEnvironment.getApplication(), config);
    private HttpServer server;

    @Before
    public void startPortal() throws Exception {
        server = PortalServer.start(root.getRoot());
    }

    @After
    public void stopPortal() {
        server.stop(0);
    }

    protected File write(String path, String text) {
        File file = new File(root.getRoot(), path);
        // Creates missing folders so nested endpoint paths can be written.
        file.getParentFile().mkdirs();
        try {
            return Files.writeString(file.toPath(), text).toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected void serve(String... paths) {
        for (String path : paths) {
            write(path, ANSWER);
        }
    }

    protected static String lastLine() {
        // Throws if no request has been logged since the portal started.
        return PortalServer.lines.get(PortalServer.lines.size() - 1);
    }
}
