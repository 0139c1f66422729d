/*
 * Shows server push notices as system notifications. showPush skips a notice already marked shown,
 * either on the object or in the push database. showPushReal then picks a target package and
 * resolves a large icon from the notice's icon spec. It builds a notification whose tap opens
 * SdkActivity in the target package or this app, then records the show time and starts an arrival
 * report. Only one ShowNotificationTask runs at a time, and a report that would start while one is
 * in flight is skipped.
 */
package com.welvaren.sdk.base.delegate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.AppUtils;
import com.welvaren.sdk.base.component.ActivityProxy;
import com.welvaren.sdk.base.component.ServiceProxy;
import com.welvaren.sdk.base.ui.UiUtils;

public class PushNotifier extends ServiceProxy
{
	private static final String TAG = PushNotifier.class.getSimpleName();

	/**
	 * Non-null while an arrival report is in flight; ShowNotificationTask sets it back to null
	 * when the report finishes.
	 */
	ShowNotificationTask notifyTask = null;

	public PushNotifier(Service service)
	{
		super(service);
	}

	/**
	 * Returns the first ImageView found depth-first. A child group without one is passed over for
	 * its later siblings. Returns null when there is no ImageView.
	 */
	protected static ImageView findImageView(View view)
	{
		if(view instanceof ImageView)
		{
			return (ImageView) view;
		}

		if(view instanceof ViewGroup)
		{
			for(int i = 0;i < ((ViewGroup)view).getChildCount();i++)
			{
				View v = ((ViewGroup) view).getChildAt(i);
				if(v instanceof ImageView)
				{
					return (ImageView) v;
				}

				if(v instanceof ViewGroup)
				{
					ImageView found = findImageView(v);
					if(found != null)
					{
						return found;
					}
				}
			}
		}

		return null;
	}

	private void showPushReal(PushNotice item)
	{
		if(item == null)
		{
			Logger.log(TAG, "item is null");
			return;
		}

		Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + getService().getPackageName() + "showPushReal, " + item.id);

		Context context = getService();
		String packageName = context.getPackageName();

		// 如果是其他app，取出来其他app的包名和资源上下文
		Context remoteContext = null;
		String remotePackage = item.dstPkg;
		// A blank target, or one equal to this app's package, leaves remoteContext null, so the
		// intent below targets this app.
		if(remotePackage != null && remotePackage.trim().length() > 0 && !remotePackage.equals(packageName))
		{
			// 其他app，尝试取出它的上下文
			try {
				// If the target package cannot be found, remoteContext stays null and the tap
				// falls back to this app's own activity.
				remoteContext = getService().createPackageContext(remotePackage, Context.CONTEXT_IGNORE_SECURITY);
			} catch(PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		UiUtils.init(getService());
		// Every large-icon bitmap below is scaled to this square pixel size.
		int largeIconSize = UiUtils.dp2px(40.0F);


		int largeIconResource = 0;

		Bitmap largeIcon = null;
		Drawable iconDrawable = null;
		Uri uri = null;

		if(item.icon != null && item.icon.trim().length() > 0)
		{
			// 远程管理后台自定义的通知栏图标
			// 支持 base:<drawable_id> / appIcon / appIcon:self / appIcon:<packageName> / http
			if(item.icon.startsWith("base:"))
			{
				// The text after the prefix is used as the key passed to UiUtils.getDrawable.
				String idStr = item.icon.replace("base:", "");
				iconDrawable = UiUtils.getDrawable(idStr);
			}
			else if(item.icon.equalsIgnoreCase("appIcon"))
			{
				iconDrawable = context.getApplicationInfo().loadIcon(context.getPackageManager());
			}
			else if(item.icon.startsWith("appIcon:self"))
			{
				// This test must come before the general "appIcon:" prefix, which would also match
				// "appIcon:self". It is the only branch that sets largeIconResource, so only here
				// does the small status-bar icon become the app icon.
				largeIcon = AppUtils.loadAppIcon(context, packageName, largeIconSize, largeIconSize);
				largeIconResource = getService().getApplicationInfo().icon;
			}
			else if(item.icon.startsWith("appIcon:"))
			{
				String appPackage = item.icon.replace("appIcon:", "");
				// Reuses remoteContext when the icon package is the notice target and its context was
				// obtained; otherwise the package's context is asked for below.
				if(appPackage.equals(remotePackage) && remoteContext != null)
				{
					largeIcon = AppUtils.loadAppIcon(remoteContext, remotePackage, largeIconSize, largeIconSize);
				}
				else
				{
					try
					{
						Context appContext = getService().createPackageContext(appPackage, Context.CONTEXT_IGNORE_SECURITY);
						largeIcon = AppUtils.loadAppIcon(appContext, appPackage, largeIconSize, largeIconSize);
					}
					catch (PackageManager.NameNotFoundException e)
					{
						e.printStackTrace();
					}
				}
			}
			else if(item.icon.startsWith("http"))
			{
				uri = Uri.parse(item.icon);
			}


			// 加载好了，用它
			if(iconDrawable != null)
			{
				// A drawable from the base: or appIcon branch is turned into the large bitmap
				// here.
				largeIcon = AppUtils.drawableToBitmap(iconDrawable, largeIconSize, largeIconSize);
			}

			// 如果加载失败了 就用默认的
			if(largeIcon == null)
				largeIcon = AppUtils.drawableToBitmap(UiUtils.getDrawable("logo_ssjj.jpg"), largeIconSize, largeIconSize);
		}
		else
		{
			// 如果远程没定义，就用默认的
			if(largeIcon == null)
				largeIcon = AppUtils.drawableToBitmap(UiUtils.getDrawable("logo_ssjj.jpg"), largeIconSize, largeIconSize);
		}

		// 定义好了，可以显示通知栏了

		Intent intent = ActivityProxy.createIntent(getService(), "onclick_notification");
		// The SdkActivity in the remote package is used only when its context was obtained;
		// otherwise this app's own is used.
		intent.setClassName(remoteContext != null ? remotePackage : packageName, "com.welvaren.sdk.SdkActivity");
		intent.putExtra("_ssjj_action_", "onclick_notification");
		// rawJson passes the whole notice to the activity, next to the action name under the
		// matching extras key.
		intent.putExtra("_ssjj_json_data_", item.rawJson);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Using the notice id as the request code gives each notice its own PendingIntent.
		// FLAG_UPDATE_CURRENT refreshes the extras when the same id is shown again.
		PendingIntent pi = PendingIntent.getActivity(getService(), item.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification();
		// Falls back to the platform info icon unless the appIcon:self branch set a resource.
		notification.icon = (largeIconResource == 0 ? android.R.drawable.ic_menu_info_details : largeIconResource);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// setLatestEventInfo fills contentView with the platform layout, which getIconViewId then
		// inflates to find its icon slot.
		notification.setLatestEventInfo(getService(), item.title, item.description, pi);

		// icon
		int imageId = getIconViewId(notification);
		if(largeIcon != null)
		{
			notification.contentView.setImageViewBitmap(imageId, largeIcon);
		}
		else if(uri != null)
		{
			Logger.log(TAG, "uri = " + uri);
			notification.contentView.setImageViewUri(imageId, uri);
		}
		else
		{
			notification.contentView.setImageViewResource(imageId, context.getApplicationInfo().icon);
		}


		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifying with item.id means a later notice with the same id replaces this one.
		nm.notify(item.id, notification);

		// Stamping timeShow and saving it lets showPush skip this notice on later beats.
		item.timeShow = System.currentTimeMillis();
		item.save(PushDatabaseManager.getDatabase());
		PushDatabaseManager.getDatabase().close();

		startNotifyTask(item);
	}

	private void startNotifyTask(PushNotice item)
	{
		if(null == notifyTask)
		{
			String packageList = PushService.buildPackageList(getService());

			Logger.log(TAG, "BeatTask, PostShowNotificationTask");
			Logger.log(TAG,"" + packageList);
			notifyTask = new ShowNotificationTask(this);
			// Sends the pipe-joined package list and the notice id as text.
			notifyTask.execute(new String[] { packageList, item.id+"" });
		}
	}

	/**
	 * Inflates a throwaway copy of the notification's content layout just to read the id of its
	 * first ImageView, or gives 0 if there is none.
	 */
	public int getIconViewId(Notification notification)
	{
		LayoutInflater inflater = LayoutInflater.from(getService());
		View content = inflater.inflate(notification.contentView.getLayoutId(), null);

		if(content != null)
		{
			ImageView iconView = findImageView(content);
			if(iconView != null)
			{
				return iconView.getId();
			}
		}
		return 0;
	}

    public void showPush(PushNotice item)
    {
        Logger.log(TAG, WelvarenSDK.SDK_VERSION + ", " + getService().getPackageName() + ", "
                + "showPush " + item);

        // The in-memory timeShow is checked first, then the stored copy by id. This way a notice
        // the server sends again in a later reply is shown only once.
        boolean show = true;
        if(item.timeShow > 0)
        {
            show = false;
            Logger.log(TAG, "hasShow");
        }
        else
        {
            PushNotice stored = PushNotice.queryById(PushDatabaseManager.getDatabase(), item.id);
            Logger.log(TAG, "stored: " + stored);
            if(stored != null && stored.timeShow > 0)
            {
                show = false;
                Logger.log(TAG, "hasShow");
            }
        }

        if(show)
            showPushReal(item);

    }

}
