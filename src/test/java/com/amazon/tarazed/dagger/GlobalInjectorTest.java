package com.amazon.tarazed.dagger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.injectors.GlobalInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The global component's scoped providers give every consumer one instance. */
@RunWith(RobolectricTestRunner.class)
public class GlobalInjectorTest {

  @Test
  public void scopedFactoryReturnsTheSameInstanceTwice() {
    GlobalInjector.initialize(RuntimeEnvironment.getApplication());
    DaggerGlobalComponent component = GlobalInjector.component;
    ArcusHelper first = component.getArcusHelper();
    assertNotNull(first);
    assertSame(first, component.getArcusHelper());
    assertSame(component.getSharedPreferences(), component.getSharedPreferences());
  }
}
