/*
 * Shows a home-screen widget whose content depends on a stored preference string. When the string
 * is present and not blank, it is drawn as a QR image and three shortcut buttons are shown;
 * otherwise a not-subscribed message is shown. onUpdate calls updateWidget once for each widget
 * id. updateWidget builds a fresh RemoteViews, fills it and passes it to the AppWidgetManager.
 * Every click target opens SplashScreen, and the shortcut buttons add a "shortcut_selected" extra
 * naming the button that was pressed.
 */
package com.milelor.athmovil.android.view.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import qrcode.QrCodeGenerator
import com.milelor.athmovil.android.AthMovilConstants.SendMoneyType
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.SplashScreen
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.milelor.athmovil.android.utils.BitmapTrimmer
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class TransactionalWidget : AppWidgetProvider() {

    /**
     * Builds the intent for the not-subscribed message. Without a context it returns null, and
     * updateWidget then leaves the message without a click handler.
     */
    private fun getPendingIntent(context: Context?): PendingIntent? {
        if (context == null) return null
        val intent = Intent(context, SplashScreen::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Maps a SendMoneyType ordinal to a shortcut key: TO_USER gives "p2p", TO_BUSINESS gives
     * "p2b", and any other value, such as TO_POS, gives "qr". The ordinal also serves as the
     * PendingIntent request code. Extras do not count when PendingIntents are matched, so a shared
     * request code would let FLAG_UPDATE_CURRENT overwrite one button's extra with another's.
     */
    private fun getPendingIntentForShortcuts(context: Context?, ordinal: Int): PendingIntent? {
        if (context == null) return null
        val shortcut = when (ordinal) {
            SendMoneyType.TO_USER.ordinal -> {
                "p2p"
            }
            SendMoneyType.TO_BUSINESS.ordinal -> {
                "p2b"
            }
            else -> {
                "qr"
            }
        }
        val intent = Intent(context, SplashScreen::class.java)
        intent.putExtra("shortcut_selected", shortcut)
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        return PendingIntent.getActivity(context, ordinal, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun updateWidget(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
        val remoteViews = RemoteViews(context?.packageName, R.layout.widget_layout)
        val p2pQrDeepLinkUrl = AthMovilUtils.getPrefsString("p2pQrDeepLinkUrlKey", context)

        // A null, empty or whitespace-only preference counts as absent and leads to the
        // not-subscribed layout.
        if (p2pQrDeepLinkUrl!=null && !p2pQrDeepLinkUrl.isBlank()) {
            val qrCodeGenerator = QrCodeGenerator(p2pQrDeepLinkUrl, null, "TEXT_TYPE", 220)
            val backgroundColor = Color.parseColor("#F5F5F5")
            // The same background colour is later given to trimBitmap, so the trimmer removes
            // margins of exactly the colour the QR was drawn on.
            qrCodeGenerator.setColor(backgroundColor)
            val bitmap = qrCodeGenerator.generate(0)
            // The !! throws a NullPointerException if the generator returns no bitmap, so the
            // widget is not updated at all.
            remoteViews.setImageViewBitmap(R.id.widgetImageView, BitmapTrimmer.trimBitmap(bitmap!!, backgroundColor))
            remoteViews.setViewVisibility(R.id.textViewNotSubscribe, View.GONE)
            remoteViews.setViewVisibility(R.id.scrollContainerSendMoneyOptions, View.VISIBLE)

            // Each button receives its own PendingIntent, keyed by its ordinal, so a tap on any
            // button carries that button's shortcut extra.
            remoteViews.setOnClickPendingIntent(R.id.buttonP2P, getPendingIntentForShortcuts(context, SendMoneyType.TO_USER.ordinal))
            remoteViews.setOnClickPendingIntent(R.id.buttonP2B, getPendingIntentForShortcuts(context, SendMoneyType.TO_BUSINESS.ordinal))
            remoteViews.setOnClickPendingIntent(R.id.buttonQR, getPendingIntentForShortcuts(context, SendMoneyType.TO_POS.ordinal))
        } else {
            // Reverse of the subscribed branch: the shortcut container is hidden and the message
            // itself becomes the tap target that opens the app.
            remoteViews.setViewVisibility(R.id.textViewNotSubscribe, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.scrollContainerSendMoneyOptions, View.GONE)
            getPendingIntent(context)?.let {
                remoteViews.setOnClickPendingIntent(R.id.textViewNotSubscribe, it)
            }
        }
        // With a null manager the views are built but never shown.
        appWidgetManager?.updateAppWidget(appWidgetId, remoteViews)
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // A null id array is treated as empty, so no widget is drawn but super.onUpdate is still
        // called.
        val ids = appWidgetIds ?: IntArray(0)
        for (appWidgetId in ids) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }
}
