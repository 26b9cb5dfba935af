package com.mivinex.lvban.module.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivinex.lvban.main.MainActivity;

/**
 * 状态栏通知: 10 聊天消息, 12 打招呼的消息, 11 提醒
 */
public class NotificationHelper {

    private static NotificationHelper instance;
    private Context context;
    private NotificationManager manager;

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    private void show(int id, String title, String text, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int mode = ChatModel.getInstance(context).getMsgMode();
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setAutoCancel(true)
                .setDefaults(mode == 2 ? Notification.DEFAULT_VIBRATE : Notification.DEFAULT_SOUND)
                .setContentIntent(pi)
                .build();
        manager.notify(id, notification);
    }

    /** 有人看了我等提醒 */
    public void notifyNewMessage(long userId, String content) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("uid", userId);
        show(11, "旅伴", content, intent);
    }

    /** 收到联系人的新消息 */
    public void notifyMessage(ChatContact contact, long senderId, long receiverId) {
        if (contact == null) {
            return;
        }
        String name = TextUtils.isEmpty(contact.nickname) ? "新消息" : contact.nickname;
        String text = contact.msgNew > 1 ? "[" + contact.msgNew + "条]" + contact.msgContent : contact.msgContent;
        Intent intent;
        if (ChatModel.isSystemId(contact.id) && contact.id != 1L && contact.id != 23L && contact.id != 24L && contact.id != 40L) {
            intent = new Intent(context, MainActivity.class);
        } else {
            intent = new Intent(context, ChatActivity.class);
            intent.putExtra("cc_id", contact.id);
            intent.putExtra("user_id", receiverId);
        }
        show(contact.stranger == 1 ? 12 : 10, name, text, intent);
    }

    public void cancelNotification(int id) {
        manager.cancel(id);
    }
}
