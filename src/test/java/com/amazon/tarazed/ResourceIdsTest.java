package com.amazon.tarazed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The R that aapt generates keeps every id of the first commit's R$ classes, and they resolve. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

  private static final Pattern FIELD = Pattern.compile("public static int (\\w+)\\s*=\\s*(-?\\d+)");

  @Test
  public void generatedRKeepsTheGivenIds() throws Exception {
    int checked = check("src/main/java/com/amazon/tarazed", "com.amazon.tarazed.R");
    checked += check("src/main/java/com/amazon/ods/kindleconnect", "com.amazon.ods.kindleconnect.R");
    assertEquals(283, checked);
    assertEquals(2131427384, com.amazon.ods.kindleconnect.R.string.pause_screen_sharing);
    assertEquals(2131361792, R.layout.control_bar);
    assertEquals(2131230780, R.id.bar);
  }

  @Test
  public void resourcesResolveUnderTheHost() {
    android.content.Context context = RuntimeEnvironment.getApplication();
    assertFalse(context.getString(R.string.pause_screen_sharing).isEmpty());
    assertEquals(0xFFFF9900, context.getColor(R.color.amazon_smile));
    assertFalse(context.getResources().getLayout(R.layout.control_bar) == null);
  }

  private static int check(String folder, String rClass) throws IOException, ReflectiveOperationException {
    int checked = 0;
    try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(folder), "R$*.java")) {
      for (Path file : files) {
        String type = file.getFileName().toString().replaceAll("^R\\$|\\.java$", "");
        Matcher m = FIELD.matcher(new String(Files.readAllBytes(file), "UTF-8"));
        while (m.find()) {
          assertEquals(file + " " + m.group(1), Integer.parseInt(m.group(2)),
              Class.forName(rClass + "$" + type).getField(m.group(1)).getInt(null));
          checked++;
        }
      }
    }
    return checked;
  }
}
