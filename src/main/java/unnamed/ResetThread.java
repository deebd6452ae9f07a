package unnamed;

final class ResetThread extends Thread {
    private final Loader loader;

    ResetThread(Loader l) {
        this.loader = l;
    }

    public final void run() {
        try {
            Loader.reset(this.loader);
        } catch (Exception e) {
            // reported, so a reset that fails does not end without a word
            e.printStackTrace();
        }
    }
}
