package obvivio.semantics;

import alice.tuprolog.Int;
import alice.tuprolog.Prolog;
import alice.tuprolog.SolveInfo;
import alice.tuprolog.Struct;
import alice.tuprolog.Theory;

import obvivio.SourceError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**************************************************
 * AST node: BitmaskType : Definition.
 **************************************************/
public class BitmaskType extends Definition implements Cloneable {
    // Declared in ConstraintVerification.jrag at line 35.
    protected boolean isCorrectLocal_visited = false;
    // Declared in NameAnalysis.jrag at line 143.
    protected boolean ResolveAnyName_visited = false;
    // Declared in TypeProperties.jrag at line 38.
    protected boolean CodeFragments_visited = false;
    // Declared in TypeProperties.jrag at line 55.
    protected boolean StorageUnitSize_visited = false;
    // Declared in TypeProperties.jrag at line 72.
    protected boolean Packing_visited = false;
    // Declared in TypeProperties.jrag at line 172.
    protected boolean TypedAttributes_visited = false;
    // Declared in TypeProperties.jrag at line 318.
    protected boolean BitfieldAttributes_visited = false;

    public BitmaskType() {
	super();
    }

    /**
     * Initializes the child array with empty optional and list children.
     * 
     * @apilevel low-level
     */
    public void init$Children() {
	// Child slots, fixed at five: 0 ConcreteName, 1 InterfaceName, 2 CombinedType list, 3
	// ExtendedType, 4 TypeProperty list. The indices used by every accessor depend on this order.
	children = new ASTNode[5];
	setChild(new Opt(), 0);
	setChild(new Opt(), 1);
	setChild(new List(), 2);
	setChild(new Opt(), 3);
	setChild(new List(), 4);
    }

    public BitmaskType(Opt<TypeName> p0, Opt<TypeName> p1, List<TypeName> p2,
	    Opt<TypeName> p3, List<TypeProperty> p4) {
	setChild(p0, 0);
	setChild(p1, 1);
	setChild(p2, 2);
	setChild(p3, 3);
	setChild(p4, 4);
    }

    /**
     * Declares how many children this ASTNode type has
     */
    protected int numChildren() {
	return 5;
    }

    /** Flush all cached attributes of this node */
    public void flushAttrCache() {
	super.flushAttrCache();
    }

    /** Flush all cached collection attributes of this node */
    public void flushCollectionCache() {
	super.flushCollectionCache();
    }

    /** @apilevel low-level */
    public BitmaskType clone() throws CloneNotSupportedException {
	return (BitmaskType) super.clone();
    }

    /** @apilevel low-level */
    public BitmaskType copy() {
	try {
	    BitmaskType node = clone();
	    node.parent = null;
	    // The children array is cloned so that later setChild calls on the copy leave this node
	    // unchanged; the child nodes themselves are still shared until treeCopy replaces them.
	    if (children != null) {
		node.children = children.clone();
	    }
	    return node;
	}

	catch (CloneNotSupportedException e) {
	}
	throw new Error("Error: clone not supported for "
		+ getClass().getName());
    }

    /**
     * Create a deep copy of the AST subtree at this node. Does not copy
     * collection nodes unless it is a list node.
     * 
     * @deprecated
     * @apilevel low-level
     */
    @Deprecated
    public BitmaskType fullCopy() {
	return treeCopyNoTransform();
    }

    /**
     * Create a deep copy of the AST subtree at this node without triggering
     * rewrites. The copy is dangling and has null as parent.
     * 
     * @apilevel low-level
     */
    public BitmaskType treeCopyNoTransform() {
	BitmaskType tree = copy();
	if (children != null) {
	    for (int i = 0; i < children.length; ++i) {
		ASTNode child = children[i];

		if (child != null) {
		    child = child.treeCopyNoTransform();
		    tree.setChild(child, i);
		}
	    }
	}
	return tree;
    }

    /**
     * Create a deep copy of the full AST subtree at this node. The subtree of
     * this node is traversed to trigger rewrites before copy. The copy is
     * dangling and has null as parent.
     * 
     * @apilevel low-level
     */
    public BitmaskType treeCopy() {
	BitmaskType tree = copy();
	if (children != null) {
	    for (int i = 0; i < children.length; ++i) {
		ASTNode child = getChild(i);

		if (child != null) {
		    child = child.treeCopy();
		    tree.setChild(child, i);
		}
	    }
	}
	return tree;
    }

    /** @apilevel internal */
    protected boolean is$Equal(ASTNode node) {
	return super.is$Equal(node);
    }

    /**
     * Replaces the ConcreteName optional component.
     * 
     * @param opt
     *                The new node to replace the ConcreteName optional
     *                component.
     * @apilevel high-level
     */
    public void setConcreteNameOpt(Opt<TypeName> opt) {
	setChild(opt, 0);
    }

    /**
     * Set the ConcreteName optional component.
     * 
     * @param node
     *                The new node to be used as the ConcreteName optional
     *                component.
     * @apilevel high-level
     */
    public void setConcreteName(TypeName node) {
	getConcreteNameOpt().setChild(node, 0);
    }

    /**
     * Check whether the ConcreteName optional component has a value.
     * 
     * @return <code>true</code> if the ConcreteName optional component has
     *         a value, <code>false</code> if it does not.
     * @apilevel high-level
     */
    public boolean hasConcreteName() {
	return getConcreteNameOpt().getNumChild() != 0;
    }

    /**
     * Retrieves the value for the ConcreteName optional component.
     * 
     * @return The node representing the ConcreteName optional component.
     * @apilevel high-level
     */
    public TypeName getConcreteName() {
	return getConcreteNameOpt().getChild(0);
    }

    /**
     * Retrieves the optional node for later substitution.
     * 
     * @return The <code>Opt</code> node containing the ConcreteName optional
     *         component.
     * @apilevel low-level
     */
    @ASTNodeAnnotation.OptChild(name = "ConcreteName")
    public Opt<TypeName> getConcreteNameOpt() {
	return (Opt<TypeName>) getChild(0);
    }

    /**
     * Retrieves the optional component without triggering rewrites.
     * <code>Opt.getChild</code> should be used instead.
     * 
     * @return The node representing the ConcreteName optional component.
     * @see #getConcreteName()
     * @apilevel low-level
     */
    public Opt<TypeName> getConcreteNameOptNoTransform() {
	return (Opt<TypeName>) getChildNoTransform(0);
    }

    /**
     * Replaces the InterfaceName optional component.
     * 
     * @param opt
     *                The new node to replace the InterfaceName optional
     *                component.
     * @apilevel high-level
     */
    public void setInterfaceNameOpt(Opt<TypeName> opt) {
	setChild(opt, 1);
    }

    /**
     * Set the InterfaceName optional component.
     * 
     * @param node
     *                The new node to be used as the InterfaceName optional
     *                component.
     * @apilevel high-level
     */
    public void setInterfaceName(TypeName node) {
	getInterfaceNameOpt().setChild(node, 0);
    }

    /**
     * Check whether the InterfaceName optional component has a value.
     * 
     * @return <code>true</code> if the InterfaceName optional component has
     *         a value, <code>false</code> if it does not.
     * @apilevel high-level
     */
    public boolean hasInterfaceName() {
	return getInterfaceNameOpt().getNumChild() != 0;
    }

    /**
     * Retrieves the value for the InterfaceName optional component.
     * 
     * @return The node representing the InterfaceName optional component.
     * @apilevel high-level
     */
    public TypeName getInterfaceName() {
	return getInterfaceNameOpt().getChild(0);
    }

    /**
     * Retrieves the optional node for later substitution.
     * 
     * @return The <code>Opt</code> node containing the InterfaceName optional
     *         component.
     * @apilevel low-level
     */
    @ASTNodeAnnotation.OptChild(name = "InterfaceName")
    public Opt<TypeName> getInterfaceNameOpt() {
	return (Opt<TypeName>) getChild(1);
    }

    /**
     * Retrieves the optional component without triggering rewrites.
     * <code>Opt.getChild</code> should be used instead.
     * 
     * @return The node representing the InterfaceName optional component.
     * @see #getInterfaceName()
     * @apilevel low-level
     */
    public Opt<TypeName> getInterfaceNameOptNoTransform() {
	return (Opt<TypeName>) getChildNoTransform(1);
    }

    /**
     * Replaces the (optional) CombinedType list.
     * 
     * @param list
     *                The new list node to be used as the CombinedType list.
     * @apilevel high-level
     */
    public void setCombinedTypeList(List<TypeName> list) {
	setChild(list, 2);
    }

    /**
     * Retrieves the number of children in the (optional) CombinedType list.
     * 
     * @return Number of children in the CombinedType list.
     * @apilevel high-level
     */
    public int getNumCombinedType() {
	return getCombinedTypeList().getNumChild();
    }

    /**
     * Retrieves the number of children in the (optional) CombinedType list
     * without triggering rewrites.
     * 
     * @return Number of children in the CombinedType list.
     * @apilevel low-level
     */
    public int getNumCombinedTypeNoTransform() {
	return getCombinedTypeListNoTransform().getNumChildNoTransform();
    }

    /**
     * Retrieves the element at index <code>i</code> in the CombinedType
     * list. The tree is traversed to trigger rewrites before the node is
     * returned.
     * 
     * @param i
     *                Index of the element to return.
     * @return The element at position <code>i</code> in the CombinedType
     *         list.
     * @apilevel high-level
     */
    public TypeName getCombinedType(int i) {
	return getCombinedTypeList().getChild(i);
    }

    /**
     * Check whether the list has any children.
     * 
     * @return <code>true</code> if it has at least one child,
     *         <code>false</code> otherwise.
     * @apilevel high-level
     */
    public boolean hasCombinedType() {
	return getCombinedTypeList().getNumChild() != 0;
    }

    /**
     * Append an element to the CombinedType list.
     * 
     * @param node
     *                The element to append to the CombinedType list.
     * @apilevel high-level
     */
    public void addCombinedType(TypeName node) {
	// A node with no parent is still being built, so the list is read without rewrites.
	List<TypeName> list = (parent == null) ? getCombinedTypeListNoTransform()
		: getCombinedTypeList();
	list.addChild(node);
    }

    /** @apilevel low-level */
    public void addCombinedTypeNoTransform(TypeName node) {
	List<TypeName> list = getCombinedTypeListNoTransform();
	list.addChild(node);
    }

    /**
     * Replaces the CombinedType list element at index <code>i</code> with the
     * new node <code>node</code>.
     * 
     * @param node
     *                The new node to replace the old list element.
     * @param i
     *                The list index of the node to be replaced.
     * @apilevel high-level
     */
    public void setCombinedType(TypeName node, int i) {
	List<TypeName> list = getCombinedTypeList();
	list.setChild(node, i);
    }

    /**
     * Retrieves the (optional) CombinedType list.
     * 
     * @return The node representing the CombinedType list.
     * @apilevel high-level
     */
    @ASTNodeAnnotation.ListChild(name = "CombinedType")
    public List<TypeName> getCombinedTypeList() {
	return (List<TypeName>) getChild(2);
    }

    /**
     * Retrieves the (optional) CombinedType list without triggering rewrites.
     * <code>List.getChild()</code> should be used instead.
     * 
     * @return The node representing the CombinedType list.
     * @see #getCombinedTypeList()
     * @apilevel low-level
     */
    public List<TypeName> getCombinedTypeListNoTransform() {
	return (List<TypeName>) getChildNoTransform(2);
    }

    /**
     * Retrieves the element at index <code>i</code> in the CombinedType
     * list without triggering rewrites.
     * 
     * @param i
     *                Index of the element to return.
     * @return The element at position <code>i</code> in the CombinedType
     *         list.
     * @apilevel high-level
     */
    public TypeName getCombinedTypeNoTransform(int i) {
	return getCombinedTypeListNoTransform().getChildNoTransform(
		i);
    }

    /** @apilevel internal */
    public List<TypeName> getCombinedTypes() {
	return getCombinedTypeList();
    }

    /** @apilevel internal */
    public List<TypeName> getCombinedTypesNoTransform() {
	return getCombinedTypeListNoTransform();
    }

    /**
     * Replaces the ExtendedType optional component.
     * 
     * @param opt
     *                The new node to replace the ExtendedType optional
     *                component.
     * @apilevel high-level
     */
    public void setExtendedTypeOpt(Opt<TypeName> opt) {
	setChild(opt, 3);
    }

    /**
     * Set the ExtendedType optional component.
     * 
     * @param node
     *                The new node to be used as the ExtendedType optional
     *                component.
     * @apilevel high-level
     */
    public void setExtendedType(TypeName node) {
	getExtendedTypeOpt().setChild(node, 0);
    }

    /**
     * Check whether the ExtendedType optional component has a value.
     * 
     * @return <code>true</code> if the ExtendedType optional component has
     *         a value, <code>false</code> if it does not.
     * @apilevel high-level
     */
    public boolean hasExtendedType() {
	return getExtendedTypeOpt().getNumChild() != 0;
    }

    /**
     * Retrieves the value for the ExtendedType optional component.
     * 
     * @return The node representing the ExtendedType optional component.
     * @apilevel high-level
     */
    public TypeName getExtendedType() {
	return getExtendedTypeOpt().getChild(0);
    }

    /**
     * Retrieves the optional node for later substitution.
     * 
     * @return The <code>Opt</code> node containing the ExtendedType optional
     *         component.
     * @apilevel low-level
     */
    @ASTNodeAnnotation.OptChild(name = "ExtendedType")
    public Opt<TypeName> getExtendedTypeOpt() {
	return (Opt<TypeName>) getChild(3);
    }

    /**
     * Retrieves the optional component without triggering rewrites.
     * <code>Opt.getChild</code> should be used instead.
     * 
     * @return The node representing the ExtendedType optional component.
     * @see #getExtendedType()
     * @apilevel low-level
     */
    public Opt<TypeName> getExtendedTypeOptNoTransform() {
	return (Opt<TypeName>) getChildNoTransform(3);
    }

    /**
     * Replaces the (optional) TypeProperty list.
     * 
     * @param list
     *                The new list node to be used as the TypeProperty list.
     * @apilevel high-level
     */
    public void setTypePropertyList(List<TypeProperty> list) {
	setChild(list, 4);
    }

    /**
     * Retrieves the number of children in the (optional) TypeProperty list.
     * 
     * @return Number of children in the TypeProperty list.
     * @apilevel high-level
     */
    public int getNumTypeProperty() {
	return getTypePropertyList().getNumChild();
    }

    /**
     * Retrieves the number of children in the (optional) TypeProperty list
     * without triggering rewrites.
     * 
     * @return Number of children in the TypeProperty list.
     * @apilevel low-level
     */
    public int getNumTypePropertyNoTransform() {
	return getTypePropertyListNoTransform().getNumChildNoTransform();
    }

    /**
     * Retrieves the element at index <code>i</code> in the TypeProperty
     * list. The tree is traversed to trigger rewrites before the node is
     * returned.
     * 
     * @param i
     *                Index of the element to return.
     * @return The element at position <code>i</code> in the TypeProperty
     *         list.
     * @apilevel high-level
     */
    public TypeProperty getTypeProperty(int i) {
	return getTypePropertyList().getChild(i);
    }

    /**
     * Check whether the list has any children.
     * 
     * @return <code>true</code> if it has at least one child,
     *         <code>false</code> otherwise.
     * @apilevel high-level
     */
    public boolean hasTypeProperty() {
	return getTypePropertyList().getNumChild() != 0;
    }

    /**
     * Append an element to the TypeProperty list.
     * 
     * @param node
     *                The element to append to the TypeProperty list.
     * @apilevel high-level
     */
    public void addTypeProperty(TypeProperty node) {
	List<TypeProperty> list = (parent == null) ? getTypePropertyListNoTransform()
		: getTypePropertyList();
	list.addChild(node);
    }

    /** @apilevel low-level */
    public void addTypePropertyNoTransform(TypeProperty node) {
	List<TypeProperty> list = getTypePropertyListNoTransform();
	list.addChild(node);
    }

    /**
     * Replaces the TypeProperty list element at index <code>i</code> with the
     * new node <code>node</code>.
     * 
     * @param node
     *                The new node to replace the old list element.
     * @param i
     *                The list index of the node to be replaced.
     * @apilevel high-level
     */
    public void setTypeProperty(TypeProperty node, int i) {
	List<TypeProperty> list = getTypePropertyList();
	list.setChild(node, i);
    }

    /**
     * Retrieves the (optional) TypeProperty list.
     * 
     * @return The node representing the TypeProperty list.
     * @apilevel high-level
     */
    @ASTNodeAnnotation.ListChild(name = "TypeProperty")
    public List<TypeProperty> getTypePropertyList() {
	return (List<TypeProperty>) getChild(4);
    }

    /**
     * Retrieves the (optional) TypeProperty list without triggering rewrites.
     * <code>List.getChild()</code> should be used instead.
     * 
     * @return The node representing the TypeProperty list.
     * @see #getTypePropertyList()
     * @apilevel low-level
     */
    public List<TypeProperty> getTypePropertyListNoTransform() {
	return (List<TypeProperty>) getChildNoTransform(4);
    }

    /**
     * Retrieves the element at index <code>i</code> in the TypeProperty
     * list without triggering rewrites.
     * 
     * @param i
     *                Index of the element to return.
     * @return The element at position <code>i</code> in the TypeProperty
     *         list.
     * @apilevel high-level
     */
    public TypeProperty getTypePropertyNoTransform(int i) {
	return getTypePropertyListNoTransform()
		.getChildNoTransform(i);
    }

    /** @apilevel internal */
    public List<TypeProperty> getTypePropertys() {
	return getTypePropertyList();
    }

    /** @apilevel internal */
    public List<TypeProperty> getTypePropertysNoTransform() {
	return getTypePropertyListNoTransform();
    }

    /**
     * Local Semantic verification 
     * 
     * @attribute syn
     * @aspect ConstraintVerification
     */
    @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
    @ASTNodeAnnotation.Source(aspect = "ConstraintVerification", declaredAt = "/Users/developer/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/ConstraintVerification.jrag:35")
    public boolean isCorrectLocal() {
	// Each attribute keeps a visited flag: a call that reaches the same attribute again on this
	// node before the first call returns is taken as a cycle and throws. The flag is cleared in
	// finally, so a later, separate call works again.
	if (isCorrectLocal_visited) {
	    throw new RuntimeException(
		    "Circular definition of attribute ASTNode.isCorrectLocal().");
	}
	isCorrectLocal_visited = true;
	try {
	    // The check counts errors before and after; the node is locally correct only when no new
	    // error was added, including errors added by the attribute calls inside.
	    int errors = ErrorStatus();
	    String name = ResolveAnyName();

	    if (hasInterfaceName()) {
		// These calls are made only for their side effects; the results are not used here.
		LookUpClassType(getInterfaceName().ResolveName());
	    }
	    if (hasConcreteName()) {
		LookUpClassType(getConcreteName().ResolveName());
	    } else if (hasExtendedType()) {
		StringBuilder b = new StringBuilder();
		b.append("BitmaskType: extension of [");
		b.append(name);
		b.append("].\n\t[");
		b.append(name);
		b.append("] is no concrete type.");

		SourceError err = new SourceError(b.toString());

		err.line = Line();
		err.column = Column();
		err.sourceName = SourceName();
		addError(err);
	    }
	    // collect defined attributes (type-attributes and bitfield-attributes)
	    BitfieldAttributes();
	    TypedAttributes();

	    HashMap<String, TypedAttribute> typedAttr = new HashMap<String, TypedAttribute>();
	    HashMap<String, BitfieldAttribute> bitfieldAttr = new HashMap<String, BitfieldAttribute>();
	    // compare local type-attributes with local bitfield-attributes (same name in both => error)
	    for (int i = 0; i < getNumTypeProperty(); i++) {
		TypeProperty tp = getTypeProperty(i);

		if (tp instanceof TypedAttribute) {
		    String attrName = ((TypedAttribute) tp).getAttributeName()
			    .getTerminal();
		    // exists a bitfield-attribute with this name?
		    if (bitfieldAttr.get(attrName) != null) {
			// true => error
			StringBuilder b = new StringBuilder();
			b.append("Typed attribute: [");
			b.append(attrName);
			b.append("] definition.\n\t[");
			b.append(attrName);
			b.append("] also defined as bitfield attribute in [");
			b.append(name);
			b.append("].");

			SourceError err = new SourceError(b.toString());

			err.line = Line();
			err.column = Column();
			err.sourceName = SourceName();
			addError(err);
		    }
		    typedAttr.put(attrName, (TypedAttribute) tp);
		} else if (tp instanceof BitfieldAttribute) {
		    String attrName = ((BitfieldAttribute) tp)
			    .getAttributeName().getTerminal();
		    // exists a type-attribute with this name?
		    if (typedAttr.get(attrName) != null) {
			// true => error
			StringBuilder b = new StringBuilder();
			b.append("Bitfield attribute: [");
			b.append(attrName);
			b.append("] definition.\n\t[");
			b.append(attrName);
			b.append("] also defined as typed attribute in [");
			b.append(name);
			b.append("].");

			SourceError err = new SourceError(b.toString());

			err.line = Line();
			err.column = Column();
			err.sourceName = SourceName();
			addError(err);
		    }
		    bitfieldAttr.put(attrName, (BitfieldAttribute) tp);
		}
	    }

	    return errors == ErrorStatus();
	} finally {
	    isCorrectLocal_visited = false;
	}
    }

    /**
     * Retrieves any type name value 
     * 
     * @attribute syn
     * @aspect NameAnalysis
     */
    @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
    @ASTNodeAnnotation.Source(aspect = "NameAnalysis", declaredAt = "/Users/developer/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:143")
    public String ResolveAnyName() {
	if (ResolveAnyName_visited) {
	    throw new RuntimeException(
		    "Circular definition of attribute BitmaskType.ResolveAnyName().");
	}
	ResolveAnyName_visited = true;
	try {
	    // Fallback returned when neither name is present; an error is added in that case as well,
	    // so callers still get a non-null string.
	    String name = "§NO BITMASKTYPE NAME§";

	    // The concrete name wins over the interface name when both are present.
	    if (hasConcreteName()) {
		name = getConcreteName().ResolveName();
	    } else if (hasInterfaceName()) {
		name = getInterfaceName().ResolveName();
	    } else {
		SourceError err = new SourceError(
			"BitmastType: definition.\n\tNo interface or concrete type.");

		err.line = Line();
		err.column = Column();
		err.sourceName = SourceName();
		addError(err);
	    }

	    return name;
	} finally {
	    ResolveAnyName_visited = false;
	}
    }

    /**
     * Returns all code fragments found in this BitmaskType 
     * 
     * @attribute syn
     * @aspect TypeProperties
     */
    @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
    @ASTNodeAnnotation.Source(aspect = "TypeProperties", declaredAt = "/Users/developer/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/TypeProperties.jrag:38")
    public java.util.List CodeFragments() {
	if (CodeFragments_visited) {
	    throw new RuntimeException(
		    "Circular definition of attribute BitmaskType.CodeFragments().");
	}
	CodeFragments_visited = true;
	try {
	    java.util.List<Code> codefrag = new LinkedList<Code>();

	    for (int i = 0; i < getNumTypeProperty(); i++) {
		TypeProperty tp = getTypeProperty(i);
		if (tp instanceof Code) {
		    codefrag.add((Code) tp);
		}
	    }
	    return codefrag;
	} finally {
	    CodeFragments_visited = false;
	}
    }

    /**
     * Size of a storage unit used for bitfield packing 
     * 
     * @attribute syn
     * @aspect TypeProperties
     */
    @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
    @ASTNodeAnnotation.Source(aspect = "TypeProperties", declaredAt = "/Users/developer/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/TypeProperties.jrag:55")
    public int StorageUnitSize() {
	if (StorageUnitSize_visited) {
	    throw new RuntimeException(
		    "Circular definition of attribute BitmaskType.StorageUnitSize().");
	}
	StorageUnitSize_visited = true;
	// Fixed at 8 bits; every size in Packing is counted in units of this width.
	int unitsize = 8; // by default
	StorageUnitSize_visited = false;
	return unitsize;
    }

    /**
     * Computes storage units for Bitfield Attributes using Prolog, choosing
     * the packing with the lowest costs. Attributes filling whole storage
     * units get a unit of their own. 
     * 
     * @attribute syn
     * @aspect TypeProperties
     */
    @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
    @ASTNodeAnnotation.Source(aspect = "TypeProperties", declaredAt = "/Users/developer/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/TypeProperties.jrag:72")
    public java.util.List Packing() {
	if (Packing_visited) {
	    throw new RuntimeException(
		    "Circular definition of attribute BitmaskType.Packing().");
	}
	Packing_visited = true;
	try {
	    java.util.List<java.util.List<BitfieldAttribute>> result = new ArrayList<java.util.List<BitfieldAttribute>>();
	    HashMap<String, BitfieldAttribute> bfa = BitfieldAttributes();

	    // With no bitfield attributes there is nothing to pack, and the Prolog engine is never
	    // created.
	    if (bfa.size() == 0) {
		return result;
	    }
	    try {
		// preps
		int unitSize = StorageUnitSize();
		Prolog engine = new Prolog();
		// set packing specification (external resource)
		try (java.io.InputStream rules = BitmaskType.class
			.getResourceAsStream("bitfieldpacking.pl")) {
		    engine.setTheory(new Theory(rules));
		}
		// set current unit size and attributes
		engine.addTheory(new Theory("unitsize(" + unitSize + ")."));
		StringBuilder atoms = new StringBuilder();

		atoms.append('[');
		// The order of units in the result depends on HashMap iteration order, not on the order of
		// declaration.
		for (BitfieldAttribute bf : bfa.values()) {
		    String attrName = bf.getAttributeName().getTerminal();
		    int attrSize = bf.getSize().getTerminal();
		    // Only the part of an attribute that does not fill whole units takes part in packing.
		    // With unitSize 8, a 16-bit attribute leaves 0 and gets a unit list of its own here,
		    // while a 13-bit attribute leaves 5 and is passed to Prolog as attribute(a<name>,5).
		    int remainingSize = attrSize % unitSize;
		    if (remainingSize == 0) {
			java.util.List<BitfieldAttribute> storageUnit = new ArrayList<BitfieldAttribute>(
				1);
			storageUnit.add(bf);
			result.add(storageUnit);
		    } else {
			// Every name gets the prefix 'a' so that it is read as a Prolog atom even when it
			// starts with an upper-case letter or a digit; the prefix is stripped again when the
			// result is read back.
			atoms.append('a');
			atoms.append(attrName);
			atoms.append(',');
			engine.addTheory(new Theory("attribute(a" + attrName
				+ "," + remainingSize + ")."));
		    }
		}
		// nothing left to pack
		if (atoms.length() == 1) {
		    return result;
		}
		// Drops the trailing comma after the last atom before the list is closed, turning
		// "[aX,aY," into "[aX,aY]".
		atoms.deleteCharAt(atoms.length() - 1);
		atoms.append(']');

		// The query enumerates every packing the rules yield; each solution binds NP to a list of
		// units and COSTS to an integer, and only the cheapest is kept. On equal costs the first
		// solution found wins, because the comparison is strictly less than.
		SolveInfo solution = engine.solve("freepacking(NP," + atoms.toString() + ",COSTS).");
		Struct np = null;
		int bestSolution = Integer.MAX_VALUE;

		while (solution.isSuccess()) {
		    Int costs = (Int) solution.getVarValue("COSTS");
		    int costValue = costs.intValue();
		    if (costValue < bestSolution) {
			np = (Struct) solution.getVarValue("NP");
			bestSolution = costValue;
		    }
		    // Without this check, solveNext would be called once no alternatives are left; the
		    // loop ends after the last solution.
		    if (!engine.hasOpenAlternatives())
			break;
		    solution = engine.solveNext();
		}

		// create result
		while (!np.isEmptyList()) {
		    Struct unit = (Struct) np.listHead();
		    java.util.List<BitfieldAttribute> storageUnit = new ArrayList<BitfieldAttribute>();
		    while (!unit.isEmptyList()) {
			Object name = unit.listHead();
			// substring(1) removes the 'a' prefix added when the atom list was built, giving back
			// the key under which the attribute is stored in bfa.
			storageUnit.add(bfa.get(name.toString().substring(1)));
			unit = unit.listTail();
		    }
		    result.add(storageUnit);
		    np = np.listTail();
		}
	    } catch (Exception e) {
		throw new RuntimeException(e);
	    }
	    return result;
	} finally {
	    Packing_visited = false;
	}
    }

    /**
     * Computes a HashMap with all local typed attributes and those inherited
     * from combined types 
     * 
     * @attribute syn
     * @aspect TypeProperties
     */
    @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
    @ASTNodeAnnotation.Source(aspect = "TypeProperties", declaredAt = "/Users/developer/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/TypeProperties.jrag:172")
    public HashMap TypedAttributes() {
	if (TypedAttributes_visited) {
	    throw new RuntimeException(
		    "Circular definition of attribute BitmaskType.TypedAttributes().");
	}
	TypedAttributes_visited = true;
	try {
	    HashMap<String, TypedAttribute> attributes = new HashMap<String, TypedAttribute>();
	    String typeName = ResolveAnyName();

	    // collect local type-attributes
	    for (int i = 0; i < getNumTypeProperty(); i++) {
		TypeProperty tp = getTypeProperty(i);

		if (tp instanceof TypedAttribute) {
		    String attrName = ((TypedAttribute) tp).getAttributeName()
			    .getTerminal();

		    if (attributes.get(attrName) == null) {
			// add new found TypedAttribute
			attributes.put(attrName, (TypedAttribute) tp);
		    } else {
			// TypedAttribute already defined => error
			StringBuilder b = new StringBuilder();
			b.append("Typed attribute: [");
			b.append(attrName);
			b.append("] definition.\n\t[");
			b.append(attrName);
			b.append("] several times defined in [");
			b.append(typeName);
			b.append("].");

			SourceError err = new SourceError(b.toString());

			err.line = Line();
			err.column = Column();
			err.sourceName = SourceName();
			addError(err);
		    }
		}
	    }
	    // collect imported type-attributes (type attributes)
	    // if exists a local type-attribute then, leave local version
	    // else => insert imported version
	    for (int i = 0; i < getNumCombinedType(); i++) {
		TypeName n = getCombinedType(i);
		BitmaskType t = n.FindBinding();
		String tName = n.ResolveName();

		if (t == null) {
		    // error : combined type declaration not found
		    StringBuilder b = new StringBuilder();
		    b.append("BitmaskType: combining [");
		    b.append(typeName);
		    b.append("] and [");
		    b.append(tName);
		    b.append("].\n\t[");
		    b.append(tName);
		    b.append("] is not defined.");

		    SourceError err = new SourceError(b.toString());

		    err.line = Line();
		    err.column = Column();
		    err.sourceName = SourceName();
		    addError(err);
		} else {
		    if (t.hasInterfaceName()) {
			// The combined type must be found under its interface name; finding a type whose
			// interface name differs from the name asked for is reported as not an interface type.
			if (t.getInterfaceName().ResolveName().equals(tName)) {
			    // combined type declaration found
			    HashMap<String, TypedAttribute> imported = new HashMap<String, TypedAttribute>();
			    // A combined type that leads back into a cycle makes the nested call throw its
			    // circularity exception; it is turned into a source error here, and imported stays
			    // empty so combining goes on with the other types.
			    try {
				imported = t.TypedAttributes();
			    } catch (RuntimeException ex) {
				// error : circular imports occured
				StringBuilder b = new StringBuilder();
				b.append("BitmaskType: combining [");
				b.append(typeName);
				b.append("] and [");
				b.append(tName);
				b.append("].\n\t");
				b.append(ex.getMessage());
				b.append(".");

				SourceError err = new SourceError(b.toString());

				err.line = Line();
				err.column = Column();
				err.sourceName = SourceName();
				addError(err);
			    }
			    Iterator<TypedAttribute> importedIterator = imported.values().iterator();
			    while (importedIterator.hasNext()) {
				TypedAttribute tp = importedIterator
					.next();
				String attrName = tp.getAttributeName()
					.getTerminal();
				// A local attribute always wins over an imported one with the same name; among
				// imports, the first combined type in the list that supplies a name wins.
				if (attributes.get(attrName) == null) {
				    // add imported TypeProperty
				    attributes.put(attrName, tp);
				}
			    }
			} else {
			    // error: combined type is not an interface type
			    StringBuilder b = new StringBuilder();
			    b.append("BitmaskType: combining [");
			    b.append(typeName);
			    b.append("] and [");
			    b.append(tName);
			    b.append("].\n\t[");
			    b.append(tName);
			    b.append("] is no interface type.");

			    SourceError err = new SourceError(b.toString());

			    err.line = Line();
			    err.column = Column();
			    err.sourceName = SourceName();
			    addError(err);
			}
		    } else {
			// error : combined type is a concrete type
			StringBuilder b = new StringBuilder();
			b.append("BitmaskType: combining [");
			b.append(typeName);
			b.append("] and [");
			b.append(tName);
			b.append("].\n\t[");
			b.append(tName);
			b.append("] is a concrete type.");

			SourceError err = new SourceError(b.toString());

			err.line = Line();
			err.column = Column();
			err.sourceName = SourceName();
			addError(err);
		    }
		}
	    }
	    return attributes;
	} finally {
	    TypedAttributes_visited = false;
	}
    }

    /**
     * Computes a HashMap with all local bitfield attributes and those
     * inherited from combined types 
     * 
     * @attribute syn
     * @aspect TypeProperties
     */
    @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
    @ASTNodeAnnotation.Source(aspect = "TypeProperties", declaredAt = "/Users/developer/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/TypeProperties.jrag:318")
    public HashMap BitfieldAttributes() {
	if (BitfieldAttributes_visited) {
	    throw new RuntimeException(
		    "Circular definition of attribute BitmaskType.BitfieldAttributes().");
	}
	BitfieldAttributes_visited = true;
	try {
	    HashMap<String, BitfieldAttribute> attributes = new HashMap<String, BitfieldAttribute>();
	    String typeName = ResolveAnyName();

	    // collect local bitfield-attributes
	    for (int i = 0; i < getNumTypeProperty(); i++) {
		TypeProperty tp = getTypeProperty(i);

		if (tp instanceof BitfieldAttribute) {
		    String attrName = ((BitfieldAttribute) tp)
			    .getAttributeName().getTerminal();
		    BitfieldAttribute bfa = attributes
			    .get(attrName);

		    if (bfa == null) {
			// add new found BitfieldAttribute
			attributes.put(attrName, (BitfieldAttribute) tp);
		    } else {
			// error - BitfieldAttribute already defined
			StringBuilder b = new StringBuilder();
			b.append("Bitfield attribute: [");
			b.append(attrName);
			b.append("] definition.\n\t[");
			b.append(attrName);
			b.append("] several times defined in [");
			b.append(typeName);
			b.append("].");

			SourceError err = new SourceError(b.toString());

			err.line = Line();
			err.column = Column();
			err.sourceName = SourceName();
			addError(err);

			// adoption of broader BitfieldAttribute
			if (((BitfieldAttribute) tp).getSize().getTerminal() > bfa
				.getSize().getTerminal()) {
			    attributes.put(attrName, (BitfieldAttribute) tp);
			}
		    }
		}
	    }
	    // collect imported bitfield-attributes
	    // if a bitfield-attribute with the same name is already collected
	    // then => adopt the imported one if it has more bits, else ignore it
	    // else => insert imported bfa
	    for (int i = 0; i < getNumCombinedType(); i++) {
		TypeName n = getCombinedType(i);
		BitmaskType t = n.FindBinding();
		String tName = n.ResolveName();

		if (t == null) {
		    // error : combined type declaration not found
		    StringBuilder b = new StringBuilder();
		    b.append("BitmaskType: combining [");
		    b.append(typeName);
		    b.append("] and [");
		    b.append(tName);
		    b.append("].\n\t[");
		    b.append(tName);
		    b.append("] is not defined.");

		    SourceError err = new SourceError(b.toString());

		    err.line = Line();
		    err.column = Column();
		    err.sourceName = SourceName();
		    addError(err);
		} else {
		    if (t.hasInterfaceName()) {
			if (t.getInterfaceName().ResolveName().equals(tName)) {
			    // combined type declaration found
			    HashMap<String, BitfieldAttribute> imported = new HashMap<String, BitfieldAttribute>();
			    // Circular imports are turned into a source error as in TypedAttributes; imported
			    // then stays empty.
			    try {
				imported = t.BitfieldAttributes();
			    } catch (RuntimeException ex) {
				// error : circular imports occured
				StringBuilder b = new StringBuilder();
				b.append("BitmaskType: combining [");
				b.append(typeName);
				b.append("] and [");
				b.append(tName);
				b.append("].\n\t");
				b.append(ex.getMessage());
				b.append(".");

				SourceError err = new SourceError(b.toString());

				err.line = Line();
				err.column = Column();
				err.sourceName = SourceName();
				addError(err);
			    }
			    Iterator<BitfieldAttribute> importedIterator = imported
				    .values().iterator();
			    while (importedIterator.hasNext()) {
				BitfieldAttribute importedBfa = importedIterator
					.next();
				String attrName = importedBfa.getAttributeName()
					.getTerminal();
				BitfieldAttribute bfa = attributes
					.get(attrName);

				// Unlike typed attributes, an imported bitfield replaces a local or earlier one
				// when it has more bits; with equal sizes the one already collected stays.
				if (bfa == null) {
				    // add imported BitfieldAttribute
				    attributes.put(attrName, importedBfa);
				} else {
				    // compare bfa - adopt the more general one
				    if (importedBfa.getSize().getTerminal() > bfa
					    .getSize().getTerminal()) {
					// adopt the wider imported bfa
					attributes.put(attrName, importedBfa);
				    }
				}
			    }
			} else {
			    // error: combined type is not an interface type
			    StringBuilder b = new StringBuilder();
			    b.append("BitmaskType: combining [");
			    b.append(typeName);
			    b.append("] and [");
			    b.append(tName);
			    b.append("].\n\t[");
			    b.append(tName);
			    b.append("] is no interface type.");

			    SourceError err = new SourceError(b.toString());

			    err.line = Line();
			    err.column = Column();
			    err.sourceName = SourceName();
			    addError(err);
			}
		    } else {
			// error : combined type is a concrete type
			StringBuilder b = new StringBuilder();
			b.append("BitmaskType: combining [");
			b.append(typeName);
			b.append("] and [");
			b.append(tName);
			b.append("].\n\t[");
			b.append(tName);
			b.append("] is a concrete type.");

			SourceError err = new SourceError(b.toString());

			err.line = Line();
			err.column = Column();
			err.sourceName = SourceName();
			addError(err);
		    }
		}
	    }
	    return attributes;
	} finally {
	    BitfieldAttributes_visited = false;
	}
    }

    public BitmaskType Define_FindBinding( ASTNode caller, ASTNode child){
		// Any lookup coming from the property list ends at this node; lookups from other children
		// go on to the parent.
		if(caller == getTypePropertyListNoTransform()){
			return this;
		}
		return getParent().Define_FindBinding(this, caller);
	}
	protected boolean canDefine_FindBinding(ASTNode caller, ASTNode child){
		{
			return true;
		}
	}
	public TypeName Define_FinalType( ASTNode caller, ASTNode child){
		if(caller == getTypePropertyListNoTransform()){
			// The asking child is a typed attribute; its name is looked up among the typed
			// attributes, local or imported, and the type of the one kept there is returned.
			String attrName = ((TypedAttribute)getTypeProperty(caller.getIndexOfChild(child))).getAttributeName().getTerminal();
			TypedAttribute tp = (TypedAttribute) TypedAttributes().get(attrName);
			return tp.getType();
		}
		return getParent().Define_FinalType(this, caller);
	}
	protected boolean canDefine_FinalType(ASTNode caller, ASTNode child){
		{
			return true;
		}
	}
	public int Define_FinalSize( ASTNode caller, ASTNode child){
		if(caller == getTypePropertyListNoTransform()){
			// The size returned is the merged one from BitfieldAttributes, so it can be wider than
			// the asking child's own declared size when a wider duplicate or import exists.
			String attrName = ((BitfieldAttribute)getTypeProperty(caller.getIndexOfChild(child))).getAttributeName().getTerminal();
			BitfieldAttribute bf = (BitfieldAttribute) BitfieldAttributes().get(attrName);
			return bf.getSize().getTerminal();
		}
		return getParent().Define_FinalSize(this, caller);
	}
	protected boolean canDefine_FinalSize(ASTNode caller, ASTNode child){
		{
			return true;
		}
	}
}
