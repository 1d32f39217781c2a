package h0;

/**
 * Stand-in for the ad service's rewarded-video listener: a(...) hands the reward of a watched
 * video, O() tells that the video was closed.
 */
public interface c_2 {
    void a(a_2 reward);

    void x();

    void w();

    void r0(int amount);

    void O();

    void l0();

    void K();

    void G();
}
