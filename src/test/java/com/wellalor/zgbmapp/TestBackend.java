package com.wellalor.zgbmapp;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellalor.zgbmapp.ui.loginAndRegister.entity.UserLoginData;
import com.wellalor.zgbmapp.util.BusinessConst;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.Server;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the backend stand-in started in-process on a free loopback port, the app
 * pointed at it through RetrofitClient's one setting, logins, and waiting for replies.
 */
public final class TestBackend {

    private static Server server;
    private static final Map<String, Server.Handler> OWN = new HashMap<>();
    private static final Map<String, Boolean> LOGIN = new HashMap<>();

    private TestBackend() {
    }

    /** Starts the server once (its store lives as long as the test run) and points the app at it. */
    public static synchronized Server start() {
        if (server == null) {
            try {
                server = Server.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("backend.url", server.baseUrl());
        return server;
    }

    /** The stand-in's own handler for a path, to answer through or to put back with Server.on. */
    public static synchronized Server.Handler route(String path) {
        if (OWN.isEmpty()) {
            // a second server over the same store, read once for the handlers it registers
            new Server(start().store) {
                @Override
                public void on(String p, boolean login, Handler handler) {
                    OWN.put(p, handler);
                    LOGIN.put(p, login);
                }
            };
        }
        return OWN.get(path);
    }

    /** Makes the path fail as a broken server would until closed; then the stand-in's own handler answers again. */
    public static AutoCloseable down(String path) {
        Server.Handler own = route(path);
        start().on(path, LOGIN.get(path), c -> {
            throw new IllegalStateException("down");
        });
        return () -> start().on(path, LOGIN.get(path), own);
    }

    /**
     * Holds the next request on the path; later ones are answered at once. The returned latch drops
     * to 1 when the held request arrives, and a countDown then lets it through.
     */
    public static CountDownLatch holdNext(String path) {
        Server.Handler own = route(path);
        CountDownLatch gate = new CountDownLatch(2);
        AtomicBoolean first = new AtomicBoolean(true);
        start().on(path, LOGIN.get(path), c -> {
            if (first.getAndSet(false)) {
                gate.countDown();
                gate.await();
            }
            return own.handle(c);
        });
        return gate;
    }

    /** Logs the seed user with this loginName in, as the login screen stores it; returns its token. */
    public static String login(String loginName) {
        Server s = start();
        JsonObject row = s.store.first("users", u -> Store.s(u, "loginName").equals(loginName));
        String token = s.newSession(row);
        JsonObject data = row.deepCopy();
        data.addProperty("token", token);
        UserLoginData user = new Gson().fromJson(data, UserLoginData.class);
        BusinessConst.saveUserLoginData(RuntimeEnvironment.getApplication(), user, loginName);
        return token;
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on other threads first); a
     * condition that throws counts as not yet holding.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            RuntimeException notYet = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                notYet = e; // e.g. a row that is not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen", notYet);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
