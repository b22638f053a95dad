/*
 * Keeps a process-wide store of remembered panel entries, grouped by a key macro, that is loaded
 * from a settings file when the single instance is created and rewritten after each addition.
 * Static specifications tie each of three key macros to the macros sharing its name prefix.
 * Callers fetch matches by a case-insensitive prefix of the key's text, or add an entry that
 * replaces any with the same key value. Read and write failures are only logged, so the store
 * falls back to an empty map.
 */
package com.rennelio.master.newmodel.autocomplete;

import com.rennelio.ApplicationProperties;
import com.rennelio.files.db.PersistenceUtils;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class PanelAutoFillDatabase implements Serializable
{
    /**
     * Declared before the instance field so that it is already set when the constructor's read()
     * logs a failure during static initialisation.
     */
    private static final Logger logger = Logger.getLogger(PanelAutoFillDatabase.class.getName());
    /**
     * The only state taken from the file; each list is handed out live, so changes made through it
     * reach the next save().
     */
    private Map<Macro, Collection<PanelAutoFillData>> database;
    static final String DATABASE_FILENAME_IMI = "AutoFillDatabase.imi";
    private static final long serialVersionUID = 2652404495411176364L;
    /**
     * Static, so it is rebuilt from the enum on each start rather than read from the file.
     */
    private static List<PanelAutoFillSpecification> specifications = buildSpecificationsList();
    private static final PanelAutoFillDatabase PANEL_AUTO_FILL_DATABASE = new PanelAutoFillDatabase();

    private static List<PanelAutoFillSpecification> buildSpecificationsList()
    {
        List<PanelAutoFillSpecification> result = new ArrayList<>();
        result.add(buildSpecificationForMacro(Macro.BUYER_AGENT_NAME, "BUYER_AGENT_"));
        result.add(buildSpecificationForMacro(Macro.SELLER_AGENT_NAME, "SELLER_AGENT_"));
        result.add(buildSpecificationForMacro(Macro.CLIENT_NAME, "CLIENT_"));
        return result;
    }

    /**
     * Collects every constant whose name starts with the prefix, in enum order; for "CLIENT_" that
     * includes CLIENT_NAME itself along with any other CLIENT_ macros.
     */
    private static PanelAutoFillSpecification buildSpecificationForMacro (Macro macro, String prefix)
    {
        ArrayList<Macro> autoFillableFields = new ArrayList<>();
        for (Macro m : Macro.values())
        {
            if (m.name().startsWith(prefix))
            {
                autoFillableFields.add(m);
            }
        }
        return new PanelAutoFillSpecification(macro, autoFillableFields);
    }

    private PanelAutoFillDatabase()
    {
        read();
        // A missing or unreadable file leaves the map null, so it starts empty.
        if (null == database) database = new HashMap<>();
    }

    public List<PanelAutoFillSpecification> getAllSpecifications()
    {
        return specifications;
    }

    /**
     * Returns null for a macro that is not one of the three keys.
     */
    public static PanelAutoFillSpecification getSpecification(Macro macro)
    {
        for (PanelAutoFillSpecification specification : specifications)
        {
            if (specification.getKeyField().equals(macro)) return specification;
        }
        return null;
    }

    /**
     * Creates and stores an empty list for an unseen key, so even a lookup grows the map.
     */
    public Collection<PanelAutoFillData> getAutoFillDataByKey (Macro keyField)
    {
        Collection<PanelAutoFillData> datas = database.get(keyField);
        if (null == datas)
        {
            datas = new ArrayList<>();
            database.put(keyField, datas);
        }
        return datas;
    }
    public List<PanelAutoFillData> getAutoFillDataStartingWith (Macro keyField, String startingChars)
    {
        List<PanelAutoFillData> result = new ArrayList<>();
        Collection<PanelAutoFillData> datas = database.get(keyField);
        if (null != datas)
        {
            for (PanelAutoFillData data : datas)
            {
                MacroValue macroValue = data.get(keyField);
                // Only text values can match; an empty startingChars matches every text entry.
                if (null != macroValue && macroValue instanceof MacroValue.Text &&
                        ((MacroValue.Text)macroValue).getText().toLowerCase().startsWith(startingChars.toLowerCase()))
                {
                    result.add(data);
                }
            }
        }
        return result;
    }

    private void read()
    {
        File file = getFile();
        if (file.isFile())
        {
            try
            {
                PanelAutoFillDatabase panelAutoFillDatabase = PersistenceUtils.read(PanelAutoFillDatabase.class, file);
                // Copies just the map from the loaded object; this instance stays the singleton.
                database = panelAutoFillDatabase.database;
            } catch (PersistenceException e)
            {
                logger.warning(e.toString());
                e.printStackTrace();
            }
        }
    }
    /**
     * Writes the whole store; a failure is logged and not passed to the caller.
     */
    public void save()
    {
        File file = getFile();
        try
        {
            PersistenceUtils.write(file, this);
        } catch (PersistenceException e)
        {
            logger.warning(e.toString());
            e.printStackTrace();
        }
    }

    private File getFile()
    {
        return new File(ApplicationProperties.getRenneLioSettingsPath() + File.separator + DATABASE_FILENAME_IMI);
    }

    public static PanelAutoFillDatabase getInstance()
    {
        return PANEL_AUTO_FILL_DATABASE;
    }

    public void addData(Macro keyField, PanelAutoFillData fillData)
    {
        Collection<PanelAutoFillData> datas = getAutoFillDataByKey(keyField);
        MacroValue keyValue = fillData.get(keyField);
        Iterator<PanelAutoFillData> iterator = datas.iterator();
        // Replace an existing entry with the same key value
        while (iterator.hasNext())
        {
            PanelAutoFillData data = iterator.next();
            MacroValue macroValue = data.get(keyField);
            // Stops at the first equal key value, then the new entry is appended, so a replaced
            // entry moves to the end of the list.
            if (keyValue.equals(macroValue))
            {
                iterator.remove();
                break;
            }
        }
        datas.add(fillData);
        save();
    }
}
