package unnamed;

final class ResetThread extends Thread {
    private final Loader loader;

    ResetThread(Loader l) {
        this.loader = l;
    }

    public final void run() {
        try {
            // Any exception from reset is swallowed, so the thread ends silently.
            Loader.reset(this.loader);
        } catch (Exception ignored) {
        }
    }
}
