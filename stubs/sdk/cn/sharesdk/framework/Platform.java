// Stand-in for ShareSDK (cn.sharesdk), which no registry serves.
// A platform shared to, as the share listener hears it.
package cn.sharesdk.framework;

public abstract class Platform {
    public abstract String getName();
}
