/*
 * Draws a QR code for the text stored under the p2pQrDeepLinkUrlKey preference, building a fresh
 * RemoteViews for each widget id on every update. When no text is stored, the code view is hidden
 * and a container is shown instead; tapping it opens SplashScreen. Null context, manager or id
 * array are tolerated rather than thrown on.
 */
package com.milelor.athmovil.android.view.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.SplashScreen;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.text.StringsKt;
import qrcode.QrCodeGenerator;

@Instrumented
public final class P2pQrWidget extends AppWidgetProvider {


    /**
     * A null context yields null, and updateWidget then sets no tap action.
     */
    private PendingIntent getPendingIntent(Context mContext) {
        if (mContext == null) {
            return null;
        }
        return PendingIntent
                .getActivity(mContext, 0, new Intent(mContext, SplashScreen.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void updateWidget(Context mContext, AppWidgetManager appWidgetManager,
                              int appWidgetId) {
        String qrDeepLinkValue;

        RemoteViews remoteViews = new RemoteViews(mContext != null ? mContext.getPackageName() : null,
                R.layout.p2p_qr_widget_layout);
        qrDeepLinkValue = AthMovilUtils.getPrefsString(
                "p2pQrDeepLinkUrlKey",
                mContext);
        // Null or whitespace-only text counts as no link.
        if (qrDeepLinkValue == null || StringsKt.isBlank(qrDeepLinkValue)) {
            remoteViews.setViewVisibility(R.id.widget_container, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.p2p_qr_widget_qr_code, View.GONE);
            PendingIntent pendingIntent = getPendingIntent(mContext);
            if (pendingIntent != null) {
                remoteViews.setOnClickPendingIntent(R.id.widget_container, pendingIntent);
            }
        } else {
            // The stored text is encoded unchanged, and the code view replaces the placeholder
            // container.
            QrCodeGenerator qrCodeGenerator = new QrCodeGenerator(qrDeepLinkValue, null, "TEXT_TYPE", 220);
            remoteViews.setImageViewBitmap(R.id.p2p_qr_widget_qr_code_image_view, qrCodeGenerator.getBitmap(Color.TRANSPARENT));
            remoteViews.setViewVisibility(R.id.widget_container, View.GONE);
            remoteViews.setViewVisibility(R.id.p2p_qr_widget_qr_code, View.VISIBLE);
        }

        //updating the widget
        if (appWidgetManager != null) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A null id array is treated as empty, so nothing is drawn.
        for (int id : appWidgetIds == null ? new int[0] : appWidgetIds) {
            updateWidget(context, appWidgetManager, id);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
