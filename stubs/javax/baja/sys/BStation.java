// Stand-in for the javax.baja host framework: the root of a station; starts and stops it and watches the wall clock.
package javax.baja.sys;

import java.util.Timer;
import java.util.TimerTask;

public final class BStation extends BComponent {
    final BComponentSpace space = new BComponentSpace(this);
    private final String stationName;
    private Timer clockWatch;

    public BStation(String stationName) { this.stationName = stationName; }

    public String getStationName() { return stationName; }

    /** Every service gets serviceStarted(), then every component started(); then the clock is watched. */
    public void start() {
        Sys.station = this;
        startTree();
        clockWatch = new Timer("clockWatch", true);
        clockWatch.schedule(new TimerTask() {
            long wall = System.currentTimeMillis(), mono = System.nanoTime();

            public void run() {
                long w = System.currentTimeMillis(), m = System.nanoTime();
                long jump = (w - wall) - (m - mono) / 1_000_000;
                wall = w;
                mono = m;
                if (Math.abs(jump) >= 1000) clockJumped(BRelTime.make(jump));
            }
        }, 1000, 1000);
    }

    /** Tells every started component that the wall clock jumped by diff. */
    public void clockJumped(BRelTime diff) {
        for (BComponent c : subtree()) {
            try {
                if (c.running) c.clockChanged(diff);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() throws Exception {
        clockWatch.cancel();
        for (BComponent c : subtree()) if (c instanceof BAbstractService) ((BAbstractService) c).serviceStopped();
        for (BComponent c : subtree()) c.running = false;
    }
}
