/*
 * Stand-in backend: stands in, on this machine, for every server the passenger app talks to, doing
 * the work in memory (Store). On one HTTP port: the REST API and the Pusher auth URL (RestApi), the
 * Google web APIs and the drivers' photos (GoogleApis), and the input that plays the driver's app
 * (DriverInput). On their own ports: the Pusher service (PusherServer) and the node socket server
 * (NodeSocketServer). main runs it until stopped; tests call start() (once per JVM).
 */
package com.selmevo.heytaxi.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;

public final class StandIn {
    public static final String HOST = "localhost";
    /** REST API (/cabs/v3/api/), Pusher auth, Google web APIs, avatars and the driver input. */
    public static final int HTTP_PORT = 8585;
    public static final int PUSHER_PORT = 8586;
    public static final int NODE_PORT = 11528;
    public static final String PUSHER_KEY = "heytaxi-standin";
    static final String PUSHER_SECRET = "heytaxi-standin-secret";

    static final Store store = new Store();
    static PusherServer pusher;
    private static boolean started;

    private StandIn() {
    }

    /** Starts every part unless this JVM already serves them; returns once they accept connections. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        InetAddress local = InetAddress.getLoopbackAddress();
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(local, HTTP_PORT), 50);
        } catch (BindException e) {
            // Already served, by a copy of this class under another class loader of the JVM.
            started = true;
            return;
        }
        http.createContext("/", new RestApi());
        GoogleApis google = new GoogleApis();
        http.createContext("/maps/", google);
        http.createContext("/avatars/", google);
        DriverInput driver = new DriverInput();
        http.createContext("/driver/", driver);
        http.createContext("/standin/", driver);
        http.setExecutor(Executors.newCachedThreadPool(task -> daemon(task, "stand-in http")));
        http.start();
        daemon(new NodeSocketServer(new ServerSocket(NODE_PORT, 50, local)), "stand-in node").start();
        pusher = new PusherServer(new InetSocketAddress(local, PUSHER_PORT));
        daemon(pusher, "stand-in pusher").start();
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket(local, PUSHER_PORT)) {
                break;
            } catch (IOException notYet) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        started = true;
    }

    /** Sets the version clientes/configuracion reports (also POST /standin/version). */
    public static void setUserVersion(String version) {
        synchronized (store) {
            store.userVersion = version;
        }
    }

    static Thread daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stand-in] on " + HOST + ": HTTP " + HTTP_PORT + " (REST " + RestApi.BASE + ", /maps/api, /avatars, /driver), Pusher "
                + PUSHER_PORT + " (key " + PUSHER_KEY + "), node socket " + NODE_PORT);
        Thread.currentThread().join();
    }
}
