package com.quarovan.chrpandroid;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import chrpserver.ChrpServer;

/** A test of the app from its start (a fresh install), against the server stand-in started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ChrpServer server;
    protected AppDriver app;

    @Before
    public void startServerAndApp() throws Exception {
        server = AppDriver.startServer();
        app = new AppDriver(RuntimeEnvironment.getApplication()).launch();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The signed-in user's client records on the server. */
    protected JsonArray serverRecords() throws Exception {
        return AppDriver.ask(server, "chrp/clientRecords/listAll", "{\"limit\":\"50\",\"offset\":\"1\"}").getAsJsonArray("data");
    }

    /** Starts the app again, as after it was closed. */
    protected AppDriver restart() throws Exception {
        return app = new AppDriver(RuntimeEnvironment.getApplication()).launch();
    }
}
