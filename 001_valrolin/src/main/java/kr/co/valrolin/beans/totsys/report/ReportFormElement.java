package kr.co.valrolin.beans.totsys.report;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotTable;
import kr.co.valrolin.beans.totsys.doc.table.item.Item;
import kr.co.valrolin.beans.totsys.doc.table.item.ItemList;
import kr.co.valrolin.text.html.HtmlUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * table작성프로그램에서 쓰이는 리포트에 대한 테이블 등 정보를 가져오는 역할을 한다.<br>
 * 또한 여기서 구한 값은 양식과 연관하여 데이터베이스와 같은 것을 조작하게 된다.
 */
public class ReportFormElement
{
	private static final Logger LOG = LoggerFactory.getLogger(ReportFormElement.class);

	private TotDoc totDoc;
	
	// 개별 문서 변수
	private Long formID;
	private String docName;
	private int defItemSize;
	
	
	// 계정문서에서 쓰이는 청구, 1문서에서 쓰이는 일반 양식 하며, 다른 양식과 호환이 될 수 있으므로,
	// 아래와 같이 구분하여, 가지고 있도록 한다.
	private String form;
	private int viewType;
	private int outType;
	private String tableTypes;	// 오른쪽 division 엘리먼트를 만들 테이블 타입들
	
	// 최초 양식을 계산할 때 저장하는 정보 변수
	private ItemList itemList;
	private int inItemCount;
	private int strInItemNum;
	private int titleRowCount;
	private String[] titleDataList = null;
	private String[] inItemNameList = null;
	
	
	public ReportFormElement(TotDoc totDoc)
	{
		// viewType 0 keeps the whole form text.
		this(totDoc, 0);
	}
	
	/**
	 * 1인 계정문서 하나에 대한 정보를 받아 저장한다.<br>
	 * 
	 * @param totDoc
	 *            계정문서이다.
	 * @param outType
	 *            사용하지 않음.
	 */
	public ReportFormElement(TotDoc totDoc, int outType)
	{
		// Both viewType and outType are passed on as 0, so the given outType is not stored.
		this(totDoc, 0, 0);
	}

	
    public ReportFormElement(TotDoc totDoc, int viewType, int outType)
	{
		this.totDoc = totDoc;
		this.viewType = viewType;
		this.outType = outType;
		
		// 문서 정보 삽입
		setDoc(totDoc, viewType, outType);
		// 문서 아이템 정보 삽입
		setItem(totDoc);
	}
    
	/**
	 * 2인 병합문서에 대한 정보를 받아 저장한다.<br>
	 * 
	 * @param totDoc
	 *            계정문서이다.
	 */
	public ReportFormElement(TotDoc totDoc,TotDoc slaveDoc, int viewType, int outType)
	{
		// getTotDoc then returns slaveDoc, while the form, formID, table info and items are all
		// read from totDoc.
		this.totDoc = slaveDoc;
		this.viewType = viewType;
		this.outType = outType;
		
		// 문서 정보 삽입
		setDoc(totDoc, viewType, outType);
		// 문서 아이템 정보 삽입
		setItem(totDoc);
	}   
    
    
	/**
	 * 문서 정보 추출 및 삽입
	 */
	protected final void setDoc(TotDoc totDoc, int viewType, int outType)
	{
		
		// 양식 추출 및 삽입
		if(0==viewType)
			setForm(totDoc.getForm());
		else if(2==viewType)
			setForm(HtmlUtil.getTables(totDoc.getForm()));
		else if(3==viewType)
			setForm(HtmlUtil.getTables(totDoc.getForm()));
		

		// The id of the master document when there is one, else the document's own id.
		setFormID(totDoc.getMasterTotDoc()==null? totDoc.getId() : totDoc.getMasterTotDoc().getId());
				
		LOG.debug("totDoc.getMasterTotDoc(): {}", totDoc.getMasterTotDoc());
		
		
		// 테이블 형태 추출 및 삽입
		TotTable totTable = (TotTable) totDoc.getTotTables().iterator()
		.next();
		setTableTypes(totTable.getTypes());
		
		
		// 기본 아이템 크기 추출 및 삽입
		setDefItemSize(totTable.getItemSize());
		
		// 문서 명 추출 및 삽입		
		setDocName(totDoc.getName());
	}   	
	
	/**
	 * 문서 아이템 정보 삽입
	 */	
	protected final void setItem(TotDoc totDoc)
	{
		// 아이템 리스트 추출 및 삽입
		setItemList(new ItemList());
		// Items are loaded by this document's own id, not by formID.
		getItemList().executeQuery(totDoc.getId()); // 데이터베이스의 특정 문서 id를 인자로 가져온다.
	}   		
	
	
	
	
	/**
	 * 문서명을 가져온다
	 */
	public String getDocName()
	{
		return docName;
	}
	
	
	
	/**
	 * 문서의 아이템 정보들을 추출한다.<br>
	 * 
	 * @param totDoc
	 *            문서이다.
	 */
	protected void itemAnalysis(TotDoc totDoc)
	{
		// The constructors never call this, so the counts and name lists stay empty until it runs.
		Item item = new Item();

		// 개수 정보는 멤버변수로.
		setInItemCount(item.getInCount(totDoc.getId()));
		// 항목의 시작로우 정보 멤버변수로. (이 로우 번호는 테이블의 rowid와는 다른 것이다 조심)
		setStrInItemNum(item.getStartInNum(totDoc.getId()));

		setInItemNameList(item.getInNameList(totDoc.getId()));
		setTitleDataList(item.getTitleDataList(totDoc.getId()));
	}
	
	
	
	
	/**
	 * 양식을 가져온다
	 */
	public String getForm()
	{
		return form;
	}	
	
	
	/**
	 * 아이템 리스트를 가져온다
	 */
	public ItemList getItemList()
	{
		return itemList;
	}

	/**
	 * 문서를 가져온다
	 */
	public TotDoc getTotDoc()
	{
		return totDoc;
	}

	public void setTotDoc(TotDoc totDoc)
	{
		this.totDoc = totDoc;
	}
	
	
	
	// slave체크시 해당 검색문서의 아이디
	public Long getFormID() {
		return formID;
	}

	public void setFormID(Long formID) {
		this.formID = formID;
	}	
	
	
	
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public int getDefItemSize() {
		return defItemSize;
	}

	public void setDefItemSize(int defItemSize) {
		this.defItemSize = defItemSize;
	}
	
	
	
	public void setForm(String form)
	{
		this.form = form;
	}

	public int getViewType()
	{
		return viewType;
	}
	public void setViewType(int viewType)
	{
		this.viewType = viewType;
	}

	public int getOutType() {
		return outType;
	}

	public void setOutType(int outType) {
		this.outType = outType;
	}


	public String getTableTypes() {
		return tableTypes;
	}

	public void setTableTypes(String tableTypes) {
		this.tableTypes = tableTypes;
	}
	
	public void setItemList(ItemList itemList) {
		this.itemList = itemList;
	}

	public int getInItemCount() {
		return inItemCount;
	}

	public void setInItemCount(int inItemCount) {
		this.inItemCount = inItemCount;
	}

	public int getStrInItemNum() {
		return strInItemNum;
	}

	public void setStrInItemNum(int strInItemNum) {
		this.strInItemNum = strInItemNum;
	}

	public int getTitleRowCount() {
		return titleRowCount;
	}

	public void setTitleRowCount(int titleRowCount) {
		this.titleRowCount = titleRowCount;
	}

	public String[] getTitleDataList() {
		// Callers get a copy, so changing it does not touch this object; null if never set.
		String ret[] = null;

		// 값 복사
		if (titleDataList != null) {
			ret = new String[titleDataList.length];
			for (int i = 0; i < titleDataList.length; i++)
				ret[i] = titleDataList[i];
		}

		return ret;
	}

	public void setTitleDataList(String[] titleDataList) {
		// The array is copied so later changes by the caller are not seen here; a null argument
		// throws NullPointerException.
		this.titleDataList = new String[titleDataList.length];
		for (int i = 0; i < titleDataList.length; i++)
			this.titleDataList[i] = titleDataList[i];
	}

	public String[] getInItemNameList() {
		String ret[] = null;

		if (inItemNameList != null) {
			ret = new String[inItemNameList.length];
			for (int i = 0; i < inItemNameList.length; i++)
				ret[i] = inItemNameList[i];
		}

		return ret;
	}

	public void setInItemNameList(String[] inItemNameList) {
		this.inItemNameList = new String[inItemNameList.length];
		for (int i = 0; i < inItemNameList.length; i++)
			this.inItemNameList[i] = inItemNameList[i];
	}

}
