package org.simpleframework.xml.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Version;
import org.simpleframework.xml.stream.Format;

/**
 * The <code>Scanner</code> is used to extract all of the
 * annotations within an XML annotated class. Once extracted
 * the annotations are polarized so that they can be used to
 * decorate an object for serialization and deserialization.
 * 
 * @see org.simpleframework.xml.core.ClassScanner
 */
class Scanner implements Policy {

   private StructureBuilder builder; 
   private ClassScanner scanner;
   private Structure structure;
   
   private DefaultType access;
   private Class type;
   
   private String name;
   private boolean required;

   /**
    * Constructor for the <code>Scanner</code> object. This
    * will scan the provided class for all field and methods
    * for XML annotations and store them internally so they
    * can be polarized. Polarizing the annotations allows the
    * caller to determine what type of XML element a class
    * contains and how that element is described as XML.
    * 
    * @param type this it the type of class to be scanned
    * 
    * @throws IllegalAccessException thrown if any method is not public
    * @throws InstantiationException thrown if an object is not instantiable 
    * @throws NoSuchMethodException thrown if a key method does not exist
    * @throws InvocationTargetException not sure when this is thrown
    * @throws PersistenceException thrown if there are multiple paths
    */
   public Scanner(Class type) throws IllegalAccessException, 
                                     java.lang.InstantiationException,
                                     NoSuchMethodException, 
                                     InvocationTargetException,  
                                     PersistenceException, Exception 
   { 
      // Delegates with a freshly created default Format.
      this(type, new Format());               
   }
   
   /**
    * Constructor for the <code>Scanner</code> object. This
    * will scan the provided class for all field and methods
    * for XML annotations and store them internally so they
    * can be polarized. Polarizing the annotations allows the
    * caller to determine what type of XML element a class
    * contains and how that element is described as XML.
    *
    * @param type this it the type of class to be scanned
    * @param format style object to define the field layout
    * 
    * @throws IllegalAccessException thrown if any method is not public
    * @throws InstantiationException thrown if an object is not instantiable
    * @throws NoSuchMethodException thrown if a key method does not exist
    * @throws InvocationTargetException not sure when this is thrown
    * @throws PersistenceException thrown if there are multiple paths
    */
   public Scanner(Class type, Format format) throws IllegalAccessException,
                                                    java.lang.InstantiationException,
                                                    NoSuchMethodException, 
                                                    InvocationTargetException,
                                                    PersistenceException, Exception                         
   {              
      // The class scanner must exist before scan runs, because root, access and the other steps
      // read it.
      this.scanner = new ClassScanner(type, format);
      // The builder is given this scanner before scan has set name, access and required.
      this.builder = new StructureBuilder(this, type, format);
      this.type = type;
      // Runs last, because every scan step relies on scanner and builder already being assigned.
      this.scan(type);
   }
   
   /**
    * This returns the type the scanner was created to handle.
    * 
    * @return this returns the type of the class scanned
    */
   public Class getType() {
      return type;
   }
   
   /**
    * This is used to acquire the creator for the scanned class
    * type, which is taken from the class scanner.
    * 
    * @return this returns the creator for the scanned type
    */
   public Creator getCreator() {
      return scanner.getCreator();
   }
   
   /**
    * This is used to acquire the decorator for the scanned class
    * type, which is taken from the class scanner.
    * 
    * @return this returns the decorator for the scanned type
    */
   public Decorator getDecorator() {
      return scanner.getDecorator();
   }
   
   /**
    * This returns a caller that is used to invoke the callback
    * methods of the scanned type within the given context.
    * 
    * @param context this is the context the caller works within
    * 
    * @return a caller for the scanned type
    */  
   public Caller getCaller(Context context) {
      // Each call builds a new Caller bound to the given context.
      return new Caller(this, context);
   }
   
   /**
    * This represents the list of elements given in the XML
    * this can be used to check if there are unused XML
    * elements in the XML document.
    * 
    * @return this list of all paths in the processed XML
    */
   public Section getSection() {
      // structure is assigned by commit, the final step of construction; this getter and the ones
      // below read it from there.
      return structure.getSection();
   }
   
   /**
    * This provides the revision of the scanned structure as it
    * was taken from the built structure.
    * 
    * @return this returns the revision of the structure
    */
   public Version getRevision() {
      return structure.getRevision();
   }
   
   /**
    * This is used to get the element order list for the given
    * class type. Each element is in the order required to
    * perform XML serialization.
    * 
    * @return this returns an array containing the order 
    */
   public Order getOrder() {
       return scanner.getOrder();
   }
   
   /**
    * This provides the label that can be used to acquire the
    * version for the serialized object.
    * 
    * @return this label can be used to get the class version
    */
   public Label getVersion() {
      return structure.getVersion();
   }
   
   /**
    * This provides the label used for the text value of the
    * class, as taken from the built structure.
    * 
    * @return returns the text label for this type
    */
   public Label getText() {
      return structure.getText();
   }
   
   /**
    * This is used to acquire the name that has been extracted
    * from the root annotation.
    * 
    * @return this is the name acquired from the root element
    */
   public String getName() {
      // Stays null when the class has no Root annotation, because root only assigns it when one is
      // present.
      return name;
   }
   
   /**
    * This provides the annotated method that can be invoked
    * before serialization begins. This allows the object to
    * perform some preparing work before serialization with
    * an object used to write the object as XML.
    * 
    * @return the commit method belonging to the scanned type
    */
   public Function getCommit() {
      return scanner.getCommit();
   }
   
   /**
    * This provides the annotated method that can be invoked
    * after descrialization has completed. This allows the
    * object to perform some post processing work after it's
    * state has been restored. This is usually used to perform
    * validation of an object.
    * 
    * @return this is used to acquire the validation method
    */
   public Function getValidate() {
      return scanner.getValidate();
   }
   
   /**
    * This is used to acquire the persist method from the given
    * class type, as taken from the class scanner.
    * 
    * @return this returns the persist method for the scanner
    */
   public Function getPersist() {
      return scanner.getPersist();
   }
   
   /**
    * This is used to acquire the complete method from the given
    * class type, as taken from the class scanner.
    * 
    * @return this returns the complete method for the scanner
    */
   public Function getComplete() {
      return scanner.getComplete();
   }
   
   /**
    * This is used to acquire the replacement method from the
    * given class type. The replacement method is optional and
    * is used to replace this object with another during the
    * deserialization process.
    * 
    * @return this returns the replacement method for the type
    */
   public Function getReplace() {
      return scanner.getReplace();
   }
   
   /**
    * In order to provide XML format preservation a resolve
    * method is used to replace a deserialized object with
    * the original resolved object.
    * 
    * @return this returns the resolve method for this type
    */
   public Function getResolve() {
      return scanner.getResolve();
   }
   
   /**
    * This is used to determine if the class type for this is
    * a primitive type, as reported by the built structure.
    * 
    * @return true if this object type is a primitive type
    */
   public boolean isPrimitive() {
      return structure.isPrimitive();
   }
   
   /**
    * This is used to determine whether the class has no
    * <code>Root</code> annotation.
    * 
    * @return this returns true if there is no root annotation
    */
   public boolean isEmpty() {
      // True exactly when the class carries no Root annotation, which also means getName returns
      // null.
      return scanner.getRoot() == null;
   }
   
   /**
    * This is used to determine whether a strict policy is
    * required when processing this XML schema.
    * 
    * @return true if strict policies are required
    */
   @Override
   public boolean isStrict() {
      return scanner.isStrict();
   }
   
   /**
    * This is used to scan the class for annotations. Once the
    * annotations have been extracted from the class the set of
    * annotations are polarized and can be used to derive the 
    * schema class for the associated data type.
    * 
    * @param type this is the type of object to be scanned
    * 
    * @throws InvocationTargetException thrown not sure when this happens
    * @throws NoSuchMethodException thrown if a key method does not exist
    * @throws InstantiationException thrown if an object is not instantiable
    * @throws IllegalAccessException thrown if any method is not public
    * @throws PersistenceException thrown if there are multiple paths
    */
   private void scan(Class type) throws IllegalAccessException, 
                                        java.lang.InstantiationException,
                                        NoSuchMethodException, 
                                        InvocationTargetException,  
                                        PersistenceException, Exception
   {
      // Sets the name first; it depends only on the Root annotation.
      root(type);
      // The builder assembles the element order before any field or method contact is processed.
      order(type);
      // Must run before field and method, which pass access and required to their scanners.
      access(type);
      // Fields are processed before methods, so field contacts reach the builder first.
      field(type);
      method(type);
      // Validates only once every field and method contact has been handed to the builder.
      validate(type);
      // Last step: builds the structure and releases the builder.
      commit(type);
   }

   /**
    * This is used to build the structure for the scanned type if
    * it has not already been built. Once done the builder is
    * released as it is no longer needed.
    * 
    * @param type this is the object type that this represents
    */
   private void commit(Class type) {
      // Builds the structure only once; within this class structure is assigned nowhere else.
      if(structure == null) {
         structure = builder.build(type); 
      }
      // After this, builder is null, so no step that uses it can run again.
      builder = null;
   }
    
   /**
    * This is used to order the XML elements and attributes. If an
    * ordered is specified then the XML is loaded in the element
    * order specified. This allows out of sequence elements to be
    * loaded in a correct sequential order.
    * 
    * @param type this is the class this order method represents
    * 
    * @throws PathException thrown if the specified path is invalid
    */
   private void order(Class type) throws PathException, Exception {
      // Runs before fields and methods are registered, so the declared order is already known when
      // contacts arrive.
      builder.assemble(type);
   }
   
   /**
    * This method is used to ensure that all paths within the XML
    * file are correct. The path used keep track of the XPath 
    * elements within an XML file. Validation involves the building
    * of the path tree to ensure there are no duplicate attributes
    * elements or text annotations in the paths within the class or
    * its super classes. 
    * 
    * @param type this is the type to build the XPath validator for
    * 
    * @throws UnionException thrown if a union exception has occurred
    * @throws PathException thrown if the specified path is invalid
    * @throws ElementException thrown if there is an element error
    * @throws AttributeException thrown if there is an attribute error
    * @throws ConstructorException thrown if there is a constructor error
    * @throws TextException thrown if there is a text error
    */
   private void validate(Class type) throws AttributeException, 
                                            ConstructorException,
                                            ElementException,
                                            PathException,
                                            TextException,
                                            UnionException, Exception
   {
      // Checks the full set of registered contacts, so it must follow field and method.
      builder.validate(type);
   }
   
   /**
    * Root details should be scanned from the provided class. The
    * name is only set if the class is annotated with a
    * <code>Root</code>; it is taken from the annotation, or derived
    * from the simple class name if the annotation gives no name.
    * Note that the name is interned before being stored so that
    * reference equality can be performed on names.
    * 
    * @param type this is the class that is annotated
    */
   private void root(Class type) {
      String text = type.getSimpleName();
      Root root = scanner.getRoot();
      
      if(root != null) {
         String value = root.name();
         
         // Annotation values are never null in Java, so the length check always has a string. An
         // empty name falls back to Reflector.getName applied to the simple class name. Interning
         // lets names be compared with ==.
         name = (isEmpty(value) ? Reflector.getName(text) : value).intern();
      }
   }
   
   /**
    * This method should determine the default access to be
    * used for XML annotations. This is done by scanning the
    * package for the package annotation which if found will
    * be used to provide the access type for the class.
    * 
    * @param type this is the type to scan for the package
    */
   private void access(Class type) {
      // Without a Default annotation, access stays null and required stays false, and both are
      // passed to the scanners unchanged.
      Default value = scanner.getDefault();
      
      if(value != null) {
         required = value.required();
         access = value.value();
      }
   }
   
   /**
    * This method is used to determine if the source string
    * provided is an empty string. This is used to determine
    * if a name has been specified in the XML.
    * 
    * @return this returns true if it is empty
    */
   private boolean isEmpty(String source) {
      // source must be non-null; only a zero length counts as empty.
      return source.length() == 0;
   }
   
   /**
    * This method will scan the fields within the class type
    * provided. The fields are scanned for annotations and
    * if they are annotated they are passed to the builder
    * to build the XML schema for the given class.
    * 
    * @param type this is the class type to be scanned
    * 
    * @throws InvocationTargetException thrown not sure when this happens
    * @throws NoSuchMethodException thrown if a key method does not exist
    * @throws InstantiationException thrown if an object is not instantiable
    * @throws IllegalAccessException thrown if any method is not public
    * @throws PersistenceException thrown if there are multiple paths
    */
   private void field(Class type) throws IllegalAccessException, 
                                         java.lang.InstantiationException, 
                                         NoSuchMethodException, 
                                         InvocationTargetException,
                                         PersistenceException, Exception 
   {
      // Contacts without an annotation are skipped; only annotated ones reach the builder.
      for (Contact contact : new FieldScanner(type, access, required)) {
         Annotation label = contact.getAnnotation();
         
         if(label != null) {
            builder.process(contact, label);
         }
      }
   }

   /**
    * This method will collect all of the methods from the
    * object type provided that have an annotation. Any
    * methods collected are passed to the builder to build
    * the serialization schema for that class.
    * 
    * @param type this is the class type to be scanned
    * 
    * @throws InvocationTargetException thrown not sure when this happens
    * @throws NoSuchMethodException thrown if a key method does not exist
    * @throws InstantiationException thrown if an object is not instantiable
    * @throws IllegalAccessException thrown if any method is not public
    * @throws PersistenceException thrown if there are multiple paths
    */
   public void method(Class type) throws IllegalAccessException, 
                                         java.lang.InstantiationException, 
                                         NoSuchMethodException, 
                                         InvocationTargetException,
                                         PersistenceException, Exception 
   {
      // Relies on builder, which commit sets to null at the end of construction, so it only
      // processes contacts while scan is running.
      for(Contact contact : new MethodScanner(type, access, required)) {
         Annotation label = contact.getAnnotation();
         
         if(label != null) {
            // Same handling as for fields: each annotated contact goes to the builder along with
            // its annotation.
            builder.process(contact, label);
         }
      }
   }
}
