package android.support.v4.app;

/**
 * The app's base for dialog fragments. It sits in the support library's package to reach
 * DialogFragment's package-private state: show commits its transaction allowing state loss, so a
 * dialog opened from a late callback (after the host saved its state) does not throw.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Sets the same two flags DialogFragment.show sets, then adds itself with a commit that
     * tolerates state loss.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        // After the host has saved its state this commit does not throw, but the dialog may be
        // missing once that state is restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
