/*
 * Persistent category node in a tree. Each category holds a name, a priority and a link to its
 * parent, and lists its children through the inverse side of that link. The ID_ constants are
 * fixed string ids for particular categories. The constructors set the id through the inherited
 * setId, then set as many of name, parent and priority as are given.
 */
package kr.co.valrolin.beans.entity;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Category extends StringEntity  {
	private static final long serialVersionUID = -8086309544883386757L;
	
	/**
	 * Ids for fixed categories such as board, system notice, FAQ and PDS. They are passed to the
	 * id constructors.
	 */
	public static final String ID_TOT_DOC_COMMENT = "ID_TOT_DOC_COMMENT";
	public static final String ID_BOARD = "ID_BOARD";
	public static final String ID_SYSTEM_NOTICE = "ID_SYSTEM_NOTICE";
	public static final String ID_FAQ = "ID_FAQ";
	public static final String ID_PDS = "ID_PDS";	

    @Persistent
    private String name;

    /**
     * Parent category. It stays null for a top-level category.
     */
    @Persistent
    private Category upperCategory;

    /**
     * Inverse side of upperCategory: this list holds the categories whose upperCategory is this
     * one. It starts empty rather than null.
     */
    @Persistent(mappedBy = "upperCategory")
    private List<Category> childCategories = new ArrayList<Category>();
    
    @Persistent
    private int priority; // 카테고리의 순위
    
    public Category() {
		super();
	}
    
    public Category(String id) {
		super();
		this.setId(id);
	}
    
    public Category(String id, String name) {
    	super();
    	this.setId(id);
    	this.setName(name);
    }
    
    public Category(String id, String name, Category upperCategory) {
    	super();
    	this.setId(id);
    	this.setName(name);
    	this.setUpperCategory(upperCategory);
    }
    
    public Category(String id, String name, Category upperCategory, int priority) {
    	super();
    	this.setId(id);
    	this.setName(name);
    	this.setUpperCategory(upperCategory);
    	this.setPriority(priority);
    }
    
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Sets only this side of the link. The parent's childCategories list is not updated here.
     */
    public void setUpperCategory(Category upperCategory) {
        this.upperCategory = upperCategory;
    }

    public Category getUpperCategory() {
        return upperCategory;
    }

    /**
     * Replaces the list object itself, so passing null leaves this field null.
     */
    public void setChildCategories(List<Category> childCategories) {
        this.childCategories = childCategories;
    }

    public List<Category> getChildCategories() {
        return childCategories;
    }

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {

		return priority;
	}
}
