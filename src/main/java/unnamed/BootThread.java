package unnamed;

final class BootThread extends Thread {
    private final Loader loader;
    BootThread(Loader l) {
        this.loader = l;
    }

    public final void run() {
        try {
            // Any exception from boot is swallowed, so the thread ends silently.
            Loader.boot(this.loader);
        } catch (Exception ignored) {
        }
    }
}
