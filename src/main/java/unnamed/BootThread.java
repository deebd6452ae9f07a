package unnamed;

final class BootThread extends Thread {
    private final Loader loader;
    BootThread(Loader l) {
        this.loader = l;
    }

    public final void run() {
        try {
            Loader.boot(this.loader);
        } catch (Exception e) {
            // reported, so a boot that fails does not end without a word
            e.printStackTrace();
        }
    }
}
