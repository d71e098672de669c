/*
 * Supplier that builds a new TransportFactory2 from five value providers: two clock sources, then
 * scheduler, clock and instance configs. get reads every provider at call time and passes the
 * values through newInstance, so no factory is cached.
 */
package unnamed;

public final class TransportFactory2Provider implements Supplier {
  public final ValueProvider eventClockProvider;
  public final ValueProvider uptimeClockProvider;
  public final ValueProvider schedulerConfigProvider;
  public final ValueProvider clockConfigProvider;
  public final ValueProvider instanceConfigProvider;

  public TransportFactory2Provider(
      ValueProvider valueProvider,
      ValueProvider valueProvider2,
      ValueProvider valueProvider3,
      ValueProvider valueProvider4,
      ValueProvider valueProvider5) {
    this.eventClockProvider = valueProvider;
    this.uptimeClockProvider = valueProvider2;
    this.schedulerConfigProvider = valueProvider3;
    this.clockConfigProvider = valueProvider4;
    this.instanceConfigProvider = valueProvider5;
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static TransportFactory2Provider create(
      ValueProvider valueProvider,
      ValueProvider valueProvider2,
      ValueProvider valueProvider3,
      ValueProvider valueProvider4,
      ValueProvider valueProvider5) {
    return new TransportFactory2Provider(
        valueProvider, valueProvider2, valueProvider3, valueProvider4, valueProvider5);
  }

  public static TransportFactory2 newInstance(
      ClockSource clockSource,
      ClockSource clockSource2,
      SchedulerConfig schedulerConfig,
      ClockConfig clockConfig,
      InstanceConfig instanceConfig) {
    // The two clocks are swapped here: the second ClockSource argument becomes the first
    // constructor argument. Through get, the uptime provider's value therefore lands first and the
    // event provider's second.
    return new TransportFactory2(clockSource2, clockSource, schedulerConfig, clockConfig, instanceConfig);
  }

  @Override
  public TransportFactory2 get() {
    return newInstance(
        (ClockSource) this.eventClockProvider.get(),
        (ClockSource) this.uptimeClockProvider.get(),
        (SchedulerConfig) this.schedulerConfigProvider.get(),
        (ClockConfig) this.clockConfigProvider.get(),
        (InstanceConfig) this.instanceConfigProvider.get());
  }
}
