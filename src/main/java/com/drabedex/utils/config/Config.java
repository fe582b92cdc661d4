package com.drabedex.utils.config;

/**
 * This is your marker interface. All your config class must implement it.
 * <br>
 * <b>Example</b>
 * <pre>
 public interface IFacebookConfig extends Config {
 String getAppId();
 }
 * </pre>
 * <br>
 * And in AndroidManifest.xml
 * <pre>
 * &lt;application&gt;
 *     &lt;meta-data android:name="com.example.core.config.IBuildConfig"
 *                android:value="com.example.core.config.BuildConfig" /&gt;
 * &lt;/application&gt;
 * </pre>
 * <br>
 * <br>
 * <b>Usage</b>
 * <pre>
 IFacebookConfig config = ConfigProvider.getInstance(context, IFacebookConfig.class);
 config.getAppId();
 * </pre>
 */
public interface Config {
}
