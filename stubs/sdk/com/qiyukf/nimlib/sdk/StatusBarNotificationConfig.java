// Stand-in for the Qiyu (NIM) status bar notification settings; the code sets no field of it.
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
