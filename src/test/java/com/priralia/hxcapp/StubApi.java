package com.priralia.hxcapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import shopapi.ShopApiServer;

/**
 * The stub API server from stubs/shopapi, started once on a copy of its files, with the app
 * pointed at it; tests change an answer by writing its data file.
 */
public final class StubApi {

    private static final Path SOURCE = Paths.get("stubs/shopapi");
    private static ShopApiServer server;
    private static Path root;

    /** Call first in each test: starts the server once, restores its data, clears EventBus. */
    public static void start() throws Exception {
        if (server == null) {
            root = Files.createTempDirectory("shopapi");
            try (Stream<Path> files = Files.walk(SOURCE)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path target = root.resolve(SOURCE.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(file, target);
                    }
                }
            }
            server = new ShopApiServer(root.toFile());
            System.setProperty("hxc.api.base", server.baseUrl());
        }
        try (Stream<Path> files = Files.list(SOURCE.resolve("data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, root.resolve("data").resolve(file.getFileName().toString()),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The server's address, as the app's URLs start. */
    public static String host() {
        return server.baseUrl();
    }

    /** The served file data/name.json, with {host} as the server gives it. */
    public static String served(String name) throws IOException {
        String json = new String(Files.readAllBytes(root.resolve("data/" + name + ".json")), StandardCharsets.UTF_8);
        return json.replace("{host}", server.baseUrl().replaceAll("/$", ""));
    }

    public static void answer(String name, String json) throws IOException {
        Files.write(root.resolve("data/" + name + ".json"), json.getBytes(StandardCharsets.UTF_8));
    }

    public static void remove(String name) throws IOException {
        Files.delete(root.resolve("data/" + name + ".json"));
    }

    /** Runs the main looper, 50 ms of its clock at a time, until done holds (at most 10 s). */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (step(done)) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets answers that change nothing arrive: runs the main looper for a while. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            step(() -> false);
        }
    }

    private static boolean step(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (done.getAsBoolean()) {
            return true;
        }
        Thread.sleep(20);
        return false;
    }
}
