/*
 * Lists the apps connected to the account and lets the user disconnect one. The list is fetched
 * through the LinkedAppsManager singleton on each resume and arrives in onLinkedAppsReceived,
 * which fills the adapter. Tapping a row opens a confirmation dialog, and its positive answer
 * comes back through onPositiveClick with the app ID in the bundle, which asks the manager to
 * delete that app. Error messages that match the system-error, service-unavailable or
 * session-expired texts are shown with the LOGOUT dialog type instead of the type supplied.
 */
package com.milelor.athmovil.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.milelor.athmovil.android.adapters.LinkedAppsAdapter;
import com.milelor.athmovil.android.b2.LinkedAppsManager;
import com.milelor.athmovil.android.objects.LinkedAppsObject;
import com.milelor.athmovil.android.objects.LinkedAppsResponse;
import com.milelor.athmovil.android.utils.AlertDialogFragment;
import com.milelor.athmovil.android.utils.Tracking;

public class LinkedApps extends AthBaseActivity implements LinkedAppsManager.LinkedAppsListener {

    private LinkedAppsAdapter appLinkedAdapter;
    private ListView listAppLinked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.older_linked_apps);
        ImageButton backButton = findViewById(R.id.btn_connected_app_back);
        View view = View.inflate(this, R.layout.linked_app_footer, null);
        listAppLinked = findViewById(R.id.appsLinkedListView);
        // The adapter starts with no data and is filled later by onLinkedAppsReceived.
        appLinkedAdapter = new LinkedAppsAdapter(this, null);
        setLinkedAppsEmptyView();
        // The footer is added before setAdapter, and the false flag makes it not selectable.
        listAppLinked.addFooterView(view, null, false);
        listAppLinked.setAdapter(appLinkedAdapter);
        listAppLinked.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The app ID travels in the dialog bundle under accountID; the
                // DELETE_LINKED_ACCOUNT id routes the positive answer to onPositiveClick.
                LinkedAppsObject item = (LinkedAppsObject) adapterView.getItemAtPosition(i);
                if (item != null) {
                    String message = item.getAppID();
                    Bundle parameter = new Bundle();
                    parameter.putString("accountID", message);
                    AlertDialogFragment.show(LinkedApps.this, getString(R.string.disconnect_app_alert_title), getString(R.string.disconnect_app_alert_message), getString(R.string.disconnect_app_alert_accept), getString(R.string.cancel), AthMovilConstants.AlertDialogId.DELETE_LINKED_ACCOUNT, parameter);
                } else {
                    finish();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void populateList() {
        LinkedAppsManager.getInstance().getLinkedApps(this, this);
    }

    @Override
    public void onLinkedAppsReceived(LinkedAppsResponse linkedAppsResponse) {
        // A null response only re-attaches the empty view and leaves the adapter's current rows as
        // they are.
        if(appLinkedAdapter!=null&&linkedAppsResponse!=null) {
            appLinkedAdapter.loadData(linkedAppsResponse.getLinkedApps());
        }else
            setLinkedAppsEmptyView();
    }

    private void setLinkedAppsEmptyView() {
        listAppLinked.setEmptyView(findViewById(R.id.linkedAppsEmptyView));
    }

    @Override
    public void onPositiveClick(DialogFragment dialog, AthMovilConstants.AlertDialogId type, Bundle parameter) {
        switch (type) {
            case DELETE_LINKED_ACCOUNT:
                String appId = parameter.getString("accountID");
                // This activity is both the context and the listener for the delete request; the
                // dialog is dismissed explicitly after the request is made.
                LinkedAppsManager.getInstance().deleteLinkedApp(this, this, appId);
                dialog.dismiss();
                break;
            default:
                // Other dialog types are passed to the base activity's handling.
                super.onPositiveClick(dialog, type, parameter);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from another screen.
        populateList();
        Tracking.addScreenTracking(this, Tracking.SETTINGS_CONNECTED_APPS_SCREEN);
    }

    @Override
    public void showErrorAlert(String title, String message, AthMovilConstants.AlertDialogId dialogType) {
        // The match ignores case. For example, a message equal to the session-expired text is
        // shown with LOGOUT, while any other message keeps the dialog type it was given.
        AthMovilConstants.AlertDialogId fixedDialogType = (message.equalsIgnoreCase(getString(R.string.there_was_an_error_in_the_system)))||
                message.equalsIgnoreCase(getString(R.string.service_not_available)) ||
                message.equalsIgnoreCase(getString(R.string.session_expired_alert_message))
                ? AthMovilConstants.AlertDialogId.LOGOUT
                : dialogType;
        AlertDialogFragment.show(this, title, message, getString(R.string.ok), null, fixedDialogType, null);
    }
}
