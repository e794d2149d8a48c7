package expo.modules.alarmkit;

public final class R {
  private R() {}
}
