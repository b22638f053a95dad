/*
 * Finds the persister for a class through a naming rule, loads it by reflection and runs
 * persisting and unpersisting through it. A simple class name becomes the class name
 * XML<SimpleName>Persister in this package, which is loaded with Class.forName and created through
 * its no-arg constructor, so every persister needs one. Writing looks up the persister by the
 * object's runtime class. Reading looks it up either by a class the caller names or, in
 * unpersistChild and unpersistInner, by the XML element's own name.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.io.ByteArrayOutputStream;

public class XMLObjectPersistenceUtils
{
    /**
     * Only checks that a persister class with the derived name can be loaded, without creating an
     * instance of it.
     */
    public static boolean isObjectPersistable(Object object)
    {
        try
        {
            XMLObjectPersistenceUtils.getPersisterClassForClass(object.getClass());
            return true;
        }
        catch (ClassNotFoundException e)
        {
            return false;
        }
    }

    public static String persist(Object object) throws PersistenceException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        persist(object, new XMLWriter(outputStream));
        // new String(byte[]) decodes with the platform default charset.
        return new String(outputStream.toByteArray());
    }

    public static void persist(Object object, XMLWriter writer) throws PersistenceException
    {
        try
        {
            // Lookup uses the runtime class, so a collection is handled by the persister for its
            // concrete class, and callers copy into a HashSet or HashMap to pick those persisters.
            XMLObjectPersister persister = getPersisterForClass(object.getClass());
            persister.persist(object, writer);
            return;
        }
        catch (ClassNotFoundException e)
        {
            throw new PersistenceException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new PersistenceException(e);
        }
        catch (InstantiationException e)
        {
            throw new PersistenceException(e);
        }
    }

    public static <T> T unpersist(java.lang.Class<T> theClass, String xml) throws PersistenceException
    {
        return unpersist(theClass, new XMLInputNode(xml));
    }

    public static <T> T unpersist(java.lang.Class<T> theClass, XMLInputNode node) throws PersistenceException
    {
        try
        {
            // A null node gives a fresh instance from the class's no-arg constructor, such as an
            // empty HashSet for HashSet.class, while a class without one, such as an enum, ends in
            // PersistenceException.
            if (node.isNull())
            {
                return theClass.newInstance();
            }
            XMLObjectPersister persister = getPersisterForClass(theClass);
            return (T) persister.unpersist(node);
        }
        catch (ClassNotFoundException e)
        {
            throw new PersistenceException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new PersistenceException(e);
        }
        catch (InstantiationException e)
        {
            throw new PersistenceException(e);
        }
    }

    public static String getPersisterClassNameForClass(Class c)
    {
        String simpleName = c.getSimpleName();
        return getPersisterClassNameFromSimpleName(simpleName);
    }

    private static String getPersisterClassNameFromSimpleName(String simpleName)
    {
        // For MarkedImage this yields
        // com.rennelio.master.newmodel.persistence.xml.objects.XMLMarkedImagePersister, and the
        // nested ImageSupplier.NullImageSupplier gives XMLNullImageSupplierPersister, because the
        // outer class is not part of the simple name.
        Package p = XMLObjectPersistenceUtils.class.getPackage();
        String packageName = p.getName();
        return packageName + ".XML" + simpleName + "Persister";
    }

    public static XMLObjectPersister getPersisterForClass(Class c) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        Class persisterClass = getPersisterClassForClass(c);
        return (XMLObjectPersister) persisterClass.newInstance();
    }

    private static Class getPersisterClassForClass(Class c) throws ClassNotFoundException
    {
        String persisterName = getPersisterClassNameForClass(c);
        return Class.forName(persisterName);
    }

    public static XMLObjectPersister getPersisterForClassName(String name) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        // Unlike getPersisterForClass, the argument here is already a simple name, typically an
        // element name taken from the XML.
        String persisterName = getPersisterClassNameFromSimpleName(name);
        Class persisterClass = Class.forName(persisterName);
        return (XMLObjectPersister) persisterClass.newInstance();
    }

    public static Object unpersistChild(XMLInputNode element) throws PersistenceException
    {
        // The element's next child is the node that gets decoded, and its name selects the
        // persister.
        XMLInputNode child = element.nextChild();
        try
        {
            return unpersistInner(child);
        }
        catch (ClassNotFoundException e)
        {
            throw new PersistenceException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new PersistenceException(e);
        }
        catch (InstantiationException e)
        {
            throw new PersistenceException(e);
        }
    }

    public static Object unpersistInner(XMLInputNode node) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, PersistenceException
    {
        if (!node.isNull())
        {
            // The element name must equal the simple class name, and the persister's
            // unpersistInner is called directly on this node.
            XMLObjectPersister persister = XMLObjectPersistenceUtils.getPersisterForClassName(node.getName());
            return persister.unpersistInner(node);
        }
        else
        {
            // A null node yields null here, not a new instance as in unpersist.
            return null;
        }
    }
}
