/*
 * Callback given a progress value and its maximum on each change.
 */
package dollar.playto.earn.Basic.NumberPer;

public interface OnProgressBarListener {

    void onProgressChange(int current, int max);

}
