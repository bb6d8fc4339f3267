/*
 * Builds and posts a custom-layout notification from a string map. showNotification picks a
 * layout, image and intent extras from the "routeName" entry, may download an image through
 * loadImage into the same RemoteViews, then fills in title and body. It wraps the intent in a
 * one-shot PendingIntent, makes sure the channel exists on Android O and later, and posts the
 * notification. A static counter shared by every instance supplies both the request code and the
 * notification id. loadImage does blocking network I/O on whatever thread calls showNotification.
 */
package com.garterel.promo.diskon.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.MainActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

public class NotificationBuilder {
    /**
     * Shared by all instances and raised once per call, even when the call then returns early.
     * Each call therefore gets its own PendingIntent request code and notification id, so a new
     * notification does not replace an earlier one.
     */
    private static int notificationId = 0;
    public void showNotification(Context context, Map<String, String> data) {
        notificationId ++ ;
        String routeName = Buffers.getOrDefault(data, "routeName", "");
        // A missing or empty routeName posts nothing.
        if (routeName.equals("")) return;
        Intent intent = new Intent(context, MainActivity.class);
        RemoteViews remoteViews ;
        // Routes that carry an id pass it through Integer.parseInt, which is not caught here, so a
        // non-numeric id throws out of this method. A missing id gives 0. For example
        // {routeName:"videoDetail", videoId:"42", url:"u"} yields extras id=42 and url="u".
        switch (routeName) {
            case "imageText":
                intent.putExtra("id", Integer.parseInt(Buffers.getOrDefault(data, "id", "0")));
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_image_text);
                break;
            case "videoDetail":
                intent.putExtra("id", Integer.parseInt(Buffers.getOrDefault(data, "videoId", "0")));
                String url = Buffers.getOrDefault(data, "url", "");
                intent.putExtra("url", url);
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_video);
                break;
            // This route decodes a bundled drawable into a bitmap instead of passing a resource
            // id, and adds no route-specific extras.
            case "flashGo" :
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_normal);
                remoteViews.setImageViewBitmap(
                        R.id.image,
                        BitmapFactory.decodeResource(context.getResources(),R.drawable.flashsale));
                break;
            case "favorite" :
                intent.putExtra("tabName", "tab_fav");
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_normal);
                remoteViews.setImageViewResource(R.id.image, R.drawable.remind_noti);
                break;
            case "lowPrice" :
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_normal);
                remoteViews.setImageViewResource(R.id.image, R.drawable.lowprice);
                break;
            // "login" and "wallet" build identical views and both open the user-center tab.
            case "login" :
                intent.putExtra("tabName", "tab_user_center");
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_normal);
                remoteViews.setImageViewResource(R.id.image, R.drawable.rp);
                break;
            case "wallet" :
                intent.putExtra("tabName", "tab_user_center");
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_normal);
                remoteViews.setImageViewResource(R.id.image, R.drawable.rp);
                break;
            case "home" :
                intent.putExtra("tabName", "tab_home");
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_normal);
                remoteViews.setImageViewResource(R.id.image, R.drawable.recommend);
                break;
            case "video" :
                intent.putExtra("tabName", "tab_video");
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_normal);
                remoteViews.setImageViewResource(R.id.image, R.drawable.video);
                break;
            // Only this route fills the deal type text, which defaults to "1".
            case "dealDetail":
                intent.putExtra("id", Integer.parseInt(Buffers.getOrDefault(data, "dealId", "0")));
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_deal);
                remoteViews.setTextViewText(R.id.deal_type_text, Buffers.getOrDefault(data, "type", "1"));
                break;
            case "article":
                intent.putExtra("id", Integer.parseInt(Buffers.getOrDefault(data, "id", "0")));
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_video);
                break;
            // An unknown route still gets a view and still forwards its routeName in the extras
            // below.
            default:
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_normal);
                break;
        }
        // A downloaded image replaces any image a case already set, because loadImage writes the
        // same R.id.image view, and it does so only when the server answers 200.
        String imageUrl = Buffers.getOrDefault(data, "image", "");
        if (!imageUrl.equals("")) {
            try {
                loadImage(imageUrl, remoteViews);
            } catch (Exception e) {
                FlashLog.error(e.getLocalizedMessage());
            }
        }
        remoteViews.setTextViewText(R.id.text_title, Buffers.getOrDefault(data, "title", ""));
        remoteViews.setTextViewText(R.id.text_content, Buffers.getOrDefault(data, "body", ""));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("routeName", routeName);
        intent.putExtra("batchId", Buffers.getOrDefault(data, "batchId", "1"));
        intent.putExtra("from", "notification");
        // The request code is unique per call, so earlier pending intents are not reused, and
        // FLAG_ONE_SHOT lets each one fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating an existing channel id again is allowed, so
        // this runs on every notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //创建一个通知渠道
            NotificationChannel notificationChannel = new NotificationChannel("channel id","会话类型", NotificationManager.IMPORTANCE_DEFAULT);
            if (manager != null)
                //创建该通知渠道
                manager.createNotificationChannel(notificationChannel);
        }
        // The channel id given here must match the id of the channel created above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel id")
                .setSmallIcon(R.drawable.ic_stat_notification_flat)
                .setChannelId("channel id")
                .setCustomContentView(remoteViews)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (manager != null)
            manager.notify(notificationId, builder.build());
    }

    /**
     * Performs a synchronous GET with a 5-second connect timeout and decodes the body only on HTTP
     * 200. Errors are printed and swallowed, so a failed download simply leaves the view's image
     * unchanged, and the finally block releases the connection on every path.
     */
    private void loadImage(String imageUrl, RemoteViews remoteViews) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == 200) {
                Bitmap result = BitmapFactory.decodeStream(connection.getInputStream());
                remoteViews.setImageViewBitmap(R.id.image, result);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
