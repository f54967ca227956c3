package com.amazon.tarazed.registry;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.amazon.tarazed.registry.component.TarazedComponent;

import org.junit.Test;

/** Lookups find what was registered under the component's class, and nothing otherwise. */
public class TarazedComponentRegistryTest {

  interface Unregistered extends TarazedComponent {
  }

  interface Registered extends TarazedComponent {
  }

  @Test
  public void anUnregisteredComponentIsNullAndARegisteredOneComesFromItsFactory() {
    Registered component = new Registered() { };
    TarazedComponentRegistry.register(Registered.class, () -> component);

    assertNull(TarazedComponentRegistry.getComponent(Unregistered.class));
    assertSame(component, TarazedComponentRegistry.getComponent(Registered.class));
  }
}
