package oracle.help.viewer;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreferenceManagerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedPreferencesLoadBack() throws Exception
    {
        PreferenceManager.setFilename(new File(tmp.getRoot(), "prefs.xml").getPath());
        PreferenceManager.setPreference("externalEnabled", "true");
        PreferenceManager.setPreference("browserPath", "/usr/bin/my browser");
        PreferenceManager.savePreferences();

        PreferenceManager.setPreference("externalEnabled", "false");
        PreferenceManager.setPreference("browserPath", "");
        PreferenceManager.loadPreferences();
        assertEquals("true", PreferenceManager.getPreference("externalEnabled"));
        assertEquals("/usr/bin/my browser", PreferenceManager.getPreference("browserPath"));
    }
}
