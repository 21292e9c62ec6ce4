package com.milelor.athmovil.android;

import com.milelor.athmovil.android.qa.ServerConfig;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.viewModels.EnvironmentViewModel;

import java.io.IOException;

import standin.StandInServer;

/**
 * The stand-in server for the tests and the app's start: started once on 127.0.0.1 (fresh state
 * for each test), and the app pointed at it through its debug server settings (qa/ServerConfig's
 * preferences, applied by the environment screen's view model).
 */
public final class StandIn {

    private static StandInServer server;

    /** The server's address, as the app's settings take it. */
    public static String url() {
        return server.host() + ":" + server.port();
    }

    /** Changes a remote-config value on the server (what the next fetch brings). */
    public static void setRemoteConfig(String key, Object value) {
        server.setRemoteConfig(key, value);
    }

    /** Changes the server's state (its data file's JSON) before the app asks. */
    public static void change(java.util.function.Consumer<com.google.gson.JsonObject> change) {
        server.change(change);
    }

    private StandIn() {
    }

    /** A server with the data file's state, and the app's settings pointing at it. */
    public static synchronized StandInServer start() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = StandInServer.start(0, StandInServer.DEFAULT_DATA);
        String host = server.host();
        String port = ":" + server.port();
        AppManager app = AppManager.getApplicationInstance();
        for (String[] setting : new String[][]{
                {ServerConfig.SIMPLE_URL_KEY, host}, {ServerConfig.SIMPLE_PORT_KEY, port},
                {ServerConfig.WEB_URL_KEY, host}, {ServerConfig.WEB_PORT_KEY, port},
                {ServerConfig.RS_URL_KEY, host}, {ServerConfig.RS_PORT_KEY, port},
                {ServerConfig.REC_URL_KEY, host}, {ServerConfig.REC_PORT_KEY, port},
                {ServerConfig.CLOUD_URL_KEY, host}, {ServerConfig.CLOUD_PORT_KEY, port},
                {ServerConfig.FIAPI_URL_KEY, host}, {ServerConfig.FIAPI_PORT_KEY, port},
                {ServerConfig.CHATBOT_URL_KEY, host}, {ServerConfig.CHATBOT_PORT_KEY, port}}) {
            AthMovilUtils.setPrefsString(setting[0], setting[1], app);
        }
        new EnvironmentViewModel().clearEnvironment();
        System.setProperty("firebase.standin.url", host + port);
        return server;
    }
}
