package listener;

import android.os.RemoteException;

/**
 * Told when the learned-sample index has been (re)built and detection can run.
 */
public interface OnInitModelListener {

    void onSuccess() throws RemoteException;
}
