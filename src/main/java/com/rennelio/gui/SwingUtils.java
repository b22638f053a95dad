package com.rennelio.gui;

import com.rennelio.RenneLio;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.ValueList;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.resource.ResourceHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A collection of utility method used for GUI handling.
 */
public class SwingUtils {

    private static final Logger logger = Logger.getLogger(SwingUtils.class.getName());

    private SwingUtils() {
        // forbid instantiation
    }

    /**
     * Iterates through Swing's container and compares names of each component with a given
     * String. If the name is matched, that component is returned. If the component is a container,
     * it is searched too.
     *
     * @param componentName The name of the component to find.
     * @param panel         The container.
     * @return Found component.
     */
    public static Component getComponent(String componentName, Container panel) {
        if (null == panel) {
            return null;
        }

        for (Component component : panel.getComponents()) {
            if (componentName.equals(component.getName())) {
                return component;
            }

            if (component instanceof Container) {
                Component valueComponent = getComponent(componentName, (Container) component);

                if (null != valueComponent) {
                    return valueComponent;
                }
            }
        }

        return null;
    }

    /**
     * Iterates through Swing's container and compares names of each component with a given
     * String. If the name is matched, that component is added to the list. If the component is a container,
     * it is searched too.
     *
     * @param componentName The name of the component to find
     * @param panel         The container.
     * @return List of found component with matching names.
     */
    public static List<Component> getComponents(String componentName, Container panel) {
        List<Component> result = new ArrayList<Component>();

        for (Component component : panel.getComponents()) {
            if (componentName.equals(component.getName())) {
                result.add(component);
            }

            if (component instanceof Container) {
                List<Component> list = getComponents(componentName, (Container) component);

                if (null != list && !list.isEmpty()) {
                    result.addAll(list);
                }
            }
        }

        return result;
    }

    /**
     * Set properties for a button.
     *
     * @param button        The button to process.
     * @param buttonTextKey Tool tip text.
     * @param imageFileName Name of the icon image file, or null for no icon.
     */
    public static void initButton(AbstractButton button, String buttonTextKey, String imageFileName) {
        initButton(button, buttonTextKey, imageFileName, true);
    }

    public static void initButton(AbstractButton button, String buttonTextKey, String imageFileName, boolean enabled) {
        ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
        String s;

        if (containsKey(resourceBundle, buttonTextKey)) {
            s = resourceBundle.getString(buttonTextKey);
        } else {
            s = buttonTextKey;
        }

        button.setToolTipText(s);

        if (null != imageFileName) {
            ImageIcon imageIcon = getImageIcon(imageFileName);

            if (null != imageIcon) {
                button.setIcon(imageIcon);
            }
        }

        button.setEnabled(enabled);
    }


    /**
     * Return true if the given key is found from the given resource bundle.
     *
     * @param resourceBundle Resource bundle from which the key is searched.
     * @param buttonTextKey  String to find from the bundle.
     * @return True if key "buttonTextKey" is found in "resourceBundle".
     */
    private static boolean containsKey(ResourceBundle resourceBundle, String buttonTextKey) {
        Enumeration<String> keys = resourceBundle.getKeys();

        while (keys.hasMoreElements()) {
            if (buttonTextKey.equals(keys.nextElement())) {
                return true;
            }
        }

        return false;
    }

    public static ImageIcon getImageIcon(String imageFileName) {
        return ResourceHandler.getInstance().getImage("com/rennelio/resource/" + imageFileName);
    }

    public static void setDefaultButtonMargin(AbstractButton button) {
        System.getProperty("os.name");
        button.setMargin(new Insets(0, 0, 0, 0));
    }

    /**
     * Reads a list of possible option values. Makes sure that the stored
     * selection from the model cannot be omitted from the returned list.
     *
     * @param inspection Current Inspection.
     * @param type       Type of the macro.
     * @return List of option String values.
     */
    public static List<String> getValueList(Inspection inspection, Macro type) {
        ValueList<String> list = ValueList.getInstance(type.name());

        try {
            list.read();
        } catch (PersistenceException e) {
            logger.warning(e.toString());
            e.printStackTrace();
        }

        MacroValue.Selection selection = (MacroValue.Selection) inspection.getMacroValue(type);

        if (null != selection) {
            String[] strings = selection.getSelections();

            for (String s : strings) {
                if (!list.contains(s)) {
                    list.add(s);
                }
            }
        }

        return list;
    }

    /**
     * Collapse all tree nodes below the given parent path recursively.
     *
     * @param tree       Modified tree.
     * @param parentPath Parent path.
     */
    public static void collapse(JTree tree, TreePath parentPath) {
        TreeModel treeModel = tree.getModel();
        Object lastPathComponent = parentPath.getLastPathComponent();
        int count = treeModel.getChildCount(lastPathComponent);

        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.getChild(lastPathComponent, i);
            TreePath path = new TreePath(child.getPath());

            collapse(tree, path);
            tree.collapsePath(path);
        }

        // Collapse last path component.
        tree.collapsePath(parentPath);
    }

    /**
     * Expand all tree nodes below the given parent path recursively.
     *
     * @param tree       Modified tree.
     * @param parentPath Parent path.
     */
    public static void expand(JTree tree, TreePath parentPath, boolean expandChilds) {
        // Expand the parent path component.
        tree.expandPath(parentPath);

        if (expandChilds) {
            TreeModel treeModel = tree.getModel();
            Object lastPathComponent = parentPath.getLastPathComponent();
            int count = treeModel.getChildCount(lastPathComponent);

            for (int i = 0; i < count; i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.getChild(lastPathComponent, i);
                TreePath path = new TreePath(child.getPath());

                tree.expandPath(path);
                expand(tree, path, expandChilds);
            }
        }
    }

    /**
     * Initialize tooltips for all of the children of a given container recursively.
     *
     * @param dialog Container holding the components that are initialized.
     */
    public static void initTooltips(Container dialog) {
        Component[] components = dialog.getComponents();

        for (Component component : components) {
            if (needsTooltip(component)) {
                String name = component.getName();

                if (null != name && name.length() > 0) {
                    ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
                    JComponent tooltipComponent = (JComponent) component;

                    if (null == tooltipComponent.getToolTipText()) {
                        String s = resourceBundle.getString(component.getName() + ".tooltip");

                        if (null != s) {
                            tooltipComponent.setToolTipText(s);
                        }
                    }
                }
            }

            if (component instanceof Container) {
                initTooltips((Container) component);
            }
        }
    }

    /**
     * Returns true if the component needs a tooltip text.
     *
     * @param component Compoinent
     * @return True if component needs a tooltip text.
     */
    private static boolean needsTooltip(Component component) {
        // TODO: How about making a kind of marker interface for componetns that need tooltip instead?
        return (component instanceof JComboBox) || (component instanceof AbstractButton)
                || (component instanceof JTabbedPane);
    }

    /**
     * Shows an error dialog with the message of the given exception.
     *
     * @param e Exception to show.
     */
    public static void showError(final Throwable e) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(null, "<html>Error occured: <b>" + e.getMessage() + "</b></html>", "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
    }
}
