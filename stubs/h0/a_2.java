package h0;

/**
 * Stand-in for the ad service's reward of a watched rewarded video.
 */
public class a_2 {
}
