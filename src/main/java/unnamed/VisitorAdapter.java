package unnamed;

/**
 * Every visit method has an empty body, so a subclass overrides only the types it needs, and any
 * other visited object passes through without effect. ShapeBase.accept reports one object through
 * visitControlPropToKey, visitGShapeGuide and visitShapeBase in turn, and DefaultShape.accept then
 * adds visitDefaultShape. A subclass that overrides more than one of these therefore receives the
 * same object several times and has to guard against counting or emitting it twice. No body for
 * visitDefaultShape is given here, so a concrete subclass must supply one unless Visitor gives it
 * a default. The order in which these methods are listed has no effect on which one runs. Dispatch
 * follows the method each accept calls by name.
 */
public abstract class VisitorAdapter implements Visitor {


	/**
	 * Визит {@link #visitContainer(Container) visitContainer}. Тип объекта - {@link Container}.
	 */
	public void visitContainer(Container container){};

	/**
	 * Визит {@link #visitTextBox(TextBox) visitTextBox}. Тип объекта - {@link TextBox}.
	 */
	public void visitTextBox(TextBox textbox){};

	/**
	 * Визит {@link #visitGEllipse(GEllipse) visitGEllipse}. Тип объекта - {@link GEllipse}.
	 */
	public void visitGEllipse(GEllipse gelipse){};

	/**
	 * Визит {@link #visitSVertically3dPoints(SVertically3dPoints) visitSVertically3dPoints}. Тип объекта - {@link SVertically3dPoints}.
	 */
	public void visitSVertically3dPoints(SVertically3dPoints svertically3dpoints){};

	/**
	 * Визит {@link #visitCtrlBindData(CtrlBindData) visitCtrlBindData}. Тип объекта - {@link CtrlBindData}.
	 */
	public void visitCtrlBindData(CtrlBindData ctrlbinddata){};

	/**
	 * Визит {@link #visitData(Data) visitData}. Тип объекта - {@link Data}.
	 */
	public void visitData(Data data){};

	/**
	 * Визит {@link #visitBase(Base) visitBase}. Тип объекта - {@link Base}.
	 */
	public void visitBase(Base base){};

	/**
	 * Визит {@link #visitGShapeGuideRect(GShapeGuideRect) visitGShapeGuideRect}. Тип объекта - {@link GShapeGuideRect}.
	 */
	public void visitGShapeGuideRect(GShapeGuideRect gshapeguiderect){};

	/**
	 * Визит {@link #visitGDiagram(GDiagram) visitGDiagram}. Тип объекта - {@link GDiagram}.
	 */
	public void visitGDiagram(GDiagram gdiagram){};

	/**
	 * Визит {@link #visitGWmfCompressedPhiso(GWmfCompressedPhiso) visitGWmfCompressedPhiso}. Тип объекта - {@link GWmfCompressedPhiso}.
	 */
	public void visitGWmfCompressedPhiso(GWmfCompressedPhiso gwmfcompressedphiso){};

	/**
	 * Визит {@link #visitCornye(Cornye) visitCornye}. Тип объекта - {@link Cornye}.
	 */
	public void visitCornye(Cornye cornye){};

	/**
	 * Визит {@link #visitDControlInfo(DControlInfo) visitDControlInfo}. Тип объекта - {@link DControlInfo}.
	 */
	public void visitDControlInfo(DControlInfo dcontrolinfo){};

	/**
	 * Визит {@link #visitExtraObjects(ExtraObjects) visitExtraObjects}. Тип объекта - {@link ExtraObjects}.
	 */
	public void visitExtraObjects(ExtraObjects extraObjects){};

	/**
	 * Визит {@link #visitDocTova(DocTova) visitDocTova}. Тип объекта - {@link DocTova}.
	 */
	public void visitDocTova(DocTova doctova){};

	/**
	 * Визит {@link #visitFooter(Footer) visitFooter}. Тип объекта - {@link Footer}.
	 */
	public void visitFooter(Footer footer){};

	/**
	 * Визит {@link #visitThruDbStream(ThruDbStream) visitThruDbStream}. Тип объекта - {@link ThruDbStream}.
	 */
	public void visitThruDbStream(ThruDbStream thrudbstream){};

	/**
	 * Визит {@link #visitShDivs(ShDivs) visitShDivs}. Тип объекта - {@link ShDivs}.
	 */
	public void visitShDivs(ShDivs shdivs){};

	/**
	 * Визит {@link #visitControlPropToKey(ControlPropToKey) visitControlPropToKey}. Тип объекта - {@link ControlPropToKey}.
	 */
	public void visitControlPropToKey(ControlPropToKey controlproptokey){};

	/**
	 * Визит {@link #visitSVertically32Pt(SVertically32Pt) visitSVertically32Pt}. Тип объекта - {@link SVertically32Pt}.
	 */
	public void visitSVertically32Pt(SVertically32Pt svertically32pt){};

	/**
	 * Визит {@link #visitQPoi16(QPoi16) visitQPoi16}. Тип объекта - {@link QPoi16}.
	 */
	public void visitQPoi16(QPoi16 qpoi16){};

	/**
	 * Визит {@link #visitGPterHandle(GPterHandle) visitGPterHandle}. Тип объекта - {@link GPterHandle}.
	 */
	public void visitGPterHandle(GPterHandle gpterhandle){};

	/**
	 * Визит {@link #visitDocTovArray(DocTovArray) visitDocTovArray}. Тип объекта - {@link DocTovArray}.
	 */
	public void visitDocTovArray(DocTovArray doctovarray){};

	/**
	 * Визит {@link #visitFurtherTable(FurtherTable) visitFurtherTable}. Тип объекта - {@link FurtherTable}.
	 */
	public void visitFurtherTable(FurtherTable furtherTable){};

	/**
	 * Визит {@link #visitQPoiArray(QPoiArray) visitQPoiArray}. Тип объекта - {@link QPoiArray}.
	 */
	public void visitQPoiArray(QPoiArray qpoiarray){};

	/**
	 * Визит {@link #visitGObjectPterByte(GObjectPterByte) visitGObjectPterByte}. Тип объекта - {@link GObjectPterByte}.
	 */
	public void visitGObjectPterByte(GObjectPterByte gobjectpterbyte){};

	/**
	 * Визит {@link #visitFrame(Frame) visitFrame}. Тип объекта - {@link Frame}.
	 */
	public void visitFrame(Frame frame){};

	/**
	 * Визит {@link #visitCcmphscojbc(Ccmphscojbc) visitCcmphscojbc}. Тип объекта - {@link Ccmphscojbc}.
	 */
	public void visitCcmphscojbc(Ccmphscojbc ccmphscojbc){};

	/**
	 * Визит {@link #visitCtrlInfo(CtrlInfo) visitCtrlInfo}. Тип объекта - {@link CtrlInfo}.
	 */
	public void visitCtrlInfo(CtrlInfo ctrlinfo){};

	/**
	 * Визит {@link #visitBsbi(Bsbi) visitBsbi}. Тип объекта - {@link Bsbi}.
	 */
	public void visitBsbi(Bsbi bsbi){};

	/**
	 * Визит {@link #visitControlProp(ControlProp) visitControlProp}. Тип объекта - {@link ControlProp}.
	 */
	public void visitControlProp(ControlProp controlprop){};

	/**
	 * Визит {@link #visitExtraObjectsElement(ExtraObjectsElement) visitExtraObjectsElement}. Тип объекта - {@link ExtraObjectsElement}.
	 */
	public void visitExtraObjectsElement(ExtraObjectsElement extraObjectsElement){};

	/**
	 * Визит {@link #visitControlLongPropPair(ControlLongPropPair) visitControlLongPropPair}. Тип объекта - {@link ControlLongPropPair}.
	 */
	public void visitControlLongPropPair(ControlLongPropPair controllongproppair){};

	/**
	 * Визит {@link #visitGObjectData(GObjectData) visitGObjectData}. Тип объекта - {@link GObjectData}.
	 */
	public void visitGObjectData(GObjectData gobjectdata){};

	/**
	 * Визит {@link #visitFch(Fch) visitFch}. Тип объекта - {@link Fch}.
	 */
	public void visitFch(Fch fch){};

	/**
	 * Визит {@link #visitGShapeGuide(GShapeGuide) visitGShapeGuide}. Тип объекта - {@link GShapeGuide}.
	 */
	public void visitGShapeGuide(GShapeGuide gshapeguide){};

	/**
	 * Визит {@link #visitWbbForwardp(WbbForwardp) visitWbbForwardp}. Тип объекта - {@link WbbForwardp}.
	 */
	public void visitWbbForwardp(WbbForwardp wbbForwardp){};

	/**
	 * Визит {@link #visitSystemClass(SystemClass) visitSystemClass}. Тип объекта - {@link SystemClass}.
	 */
	public void visitSystemClass(SystemClass systemclass){};

	/**
	 * Визит {@link #visitCtrlPropData(CtrlPropData) visitCtrlPropData}. Тип объекта - {@link CtrlPropData}.
	 */
	public void visitCtrlPropData(CtrlPropData ctrlpropdata){};

	/**
	 * Визит {@link #visitWbbData(WbbData) visitWbbData}. Тип объекта - {@link WbbData}.
	 */
	public void visitWbbData(WbbData wbbdata){};

	/**
	 * Визит {@link #visitLineSize(LineSize) visitLineSize}. Тип объекта - {@link LineSize}.
	 */
	public void visitLineSize(LineSize linesize){};

	/**
	 * Визит {@link #visitGObjectPterDword(GObjectPterDword) visitGObjectPterDword}. Тип объекта - {@link GObjectPterDword}.
	 */
	public void visitGObjectPterDword(GObjectPterDword gobjectpterdword){};

	/**
	 * Визит {@link #visitWbbChildWinPara(WbbChildWinPara) visitWbbChildWinPara}. Тип объекта - {@link WbbChildWinPara}.
	 */
	public void visitWbbChildWinPara(WbbChildWinPara wbbchildwinpara){};

	/**
	 * Визит {@link #visitHeader(Header) visitHeader}. Тип объекта - {@link Header}.
	 */
	public void visitHeader(Header header){};

	/**
	 * Визит {@link #visitGBezierTo(GBezierTo) visitGBezierTo}. Тип объекта - {@link GBezierTo}.
	 */
	public void visitGBezierTo(GBezierTo gbezierto){};

	/**
	 * Визит {@link #visitDenseRefData(DenseRefData) visitDenseRefData}. Тип объекта - {@link DenseRefData}.
	 */
	public void visitDenseRefData(DenseRefData denserefdata){};

	/**
	 * Визит {@link #visitTextBoxData(TextBoxData) visitTextBoxData}. Тип объекта - {@link TextBoxData}.
	 */
	public void visitTextBoxData(TextBoxData textboxdata){};

	/**
	 * Визит {@link #visitSVertically(SVertically) visitSVertically}. Тип объекта - {@link SVertically}.
	 */
	public void visitSVertically(SVertically svertically){};

	/**
	 * Визит {@link #visitGPointEf(GPointEf) visitGPointEf}. Тип объекта - {@link GPointEf}.
	 */
	public void visitGPointEf(GPointEf gpointef){};

	/**
	 * Визит {@link #visitTextBoxParamData(TextBoxParamData) visitTextBoxParamData}. Тип объекта - {@link TextBoxParamData}.
	 */
	public void visitTextBoxParamData(TextBoxParamData textboxparamdata){};

	/**
	 * Визит {@link #visitSchTextBox(SchTextBox) visitSchTextBox}. Тип объекта - {@link SchTextBox}.
	 */
	public void visitSchTextBox(SchTextBox schtextbox){};

	/**
	 * Визит {@link #visitGCompressedPhiso(GCompressedPhiso) visitGCompressedPhiso}. Тип объекта - {@link GCompressedPhiso}.
	 */
	public void visitGCompressedPhiso(GCompressedPhiso gcompressedphiso){};

	/**
	 * Визит {@link #visitGWmfPointL(GWmfPointL) visitGWmfPointL}. Тип объекта - {@link GWmfPointL}.
	 */
	public void visitGWmfPointL(GWmfPointL gwmfpointl){};

	/**
	 * Визит {@link #visitVertical(Vertical) visitVertical}. Тип объекта - {@link Vertical}.
	 */
	public void visitVertical(Vertical vertical){};

	/**
	 * Визит {@link #visitTbd2(Tbd2) visitTbd2}. Тип объекта - {@link Tbd2}.
	 */
	public void visitTbd2(Tbd2 tbd2){};

	/**
	 * Визит {@link #visitGWmfLineTo(GWmfLineTo) visitGWmfLineTo}. Тип объекта - {@link GWmfLineTo}.
	 */
	public void visitGWmfLineTo(GWmfLineTo gwmflineto){};

	/**
	 * Визит {@link #visitChpx(Chpx) visitChpx}. Тип объекта - {@link Chpx}.
	 */
	public void visitChpx(Chpx chpx){};

	/**
	 * Визит {@link #visitBridgeHfr(BridgeHfr) visitBridgeHfr}. Тип объекта - {@link BridgeHfr}.
	 */
	public void visitBridgeHfr(BridgeHfr bridgehfr){};

	/**
	 * Визит {@link #visitTextBoxHeaderStore(TextBoxHeaderStore) visitTextBoxHeaderStore}. Тип объекта - {@link TextBoxHeaderStore}.
	 */
	public void visitTextBoxHeaderStore(TextBoxHeaderStore textboxheaderstore){};

	/**
	 * Визит {@link #visitGEndObjectStm(GEndObjectStm) visitGEndObjectStm}. Тип объекта - {@link GEndObjectStm}.
	 */
	public void visitGEndObjectStm(GEndObjectStm gendobjectstm){};

	/**
	 * Визит {@link #visitTabPosArray(TabPosArray) visitTabPosArray}. Тип объекта - {@link TabPosArray}.
	 */
	public void visitTabPosArray(TabPosArray tabposarray){};

	/**
	 * Визит {@link #visitConnectorFrame(ConnectorFrame) visitConnectorFrame}. Тип объекта - {@link ConnectorFrame}.
	 */
	public void visitConnectorFrame(ConnectorFrame connectorframe){};

	/**
	 * Визит {@link #visitGObjectDw(GObjectDw) visitGObjectDw}. Тип объекта - {@link GObjectDw}.
	 */
	public void visitGObjectDw(GObjectDw gobjectdw){};

	/**
	 * Визит {@link #visitQPoi8(QPoi8) visitQPoi8}. Тип объекта - {@link QPoi8}.
	 */
	public void visitQPoi8(QPoi8 qpoi8){};

	/**
	 * Визит {@link #visitGBlock(GBlock) visitGBlock}. Тип объекта - {@link GBlock}.
	 */
	public void visitGBlock(GBlock gblock){};

	/**
	 * Визит {@link #visitGBrushW(GBrushW) visitGBrushW}. Тип объекта - {@link GBrushW}.
	 */
	public void visitGBrushW(GBrushW gbrushw){};

	/**
	 * Визит {@link #visitHRule(HRule) visitHRule}. Тип объекта - {@link HRule}.
	 */
	public void visitHRule(HRule hrule){};

	/**
	 * Визит {@link #visitDiagram(Diagram) visitDiagram}. Тип объекта - {@link Diagram}.
	 */
	public void visitDiagram(Diagram diagram){};

	/**
	 * Визит {@link #visitInterOrdLongHasData(InterOrdLongHasData) visitInterOrdLongHasData}. Тип объекта - {@link InterOrdLongHasData}.
	 */
	public void visitInterOrdLongHasData(InterOrdLongHasData interOrdLongHasData){};

	/**
	 * Визит {@link #visitLineStyle(LineStyle) visitLineStyle}. Тип объекта - {@link LineStyle}.
	 */
	public void visitLineStyle(LineStyle linestyle){};

	/**
	 * Визит {@link #visitShDocObjectRefByte(ShDocObjectRefByte) visitShDocObjectRefByte}. Тип объекта - {@link ShDocObjectRefByte}.
	 */
	public void visitShDocObjectRefByte(ShDocObjectRefByte shdocobjectrefbyte){};

	/**
	 * Визит {@link #visitFootnoteData(FootnoteData) visitFootnoteData}. Тип объекта - {@link FootnoteData}.
	 */
	public void visitFootnoteData(FootnoteData footnotedata){};

	/**
	 * Визит {@link #visitTextBoxParaData(TextBoxParaData) visitTextBoxParaData}. Тип объекта - {@link TextBoxParaData}.
	 */
	public void visitTextBoxParaData(TextBoxParaData textboxparadata){};

	/**
	 * Визит {@link #visitControlSolidFill(ControlSolidFill) visitControlSolidFill}. Тип объекта - {@link ControlSolidFill}.
	 */
	public void visitControlSolidFill(ControlSolidFill controlsolidfill){};

	/**
	 * Визит {@link #visitCtrlPropLink(CtrlPropLink) visitCtrlPropLink}. Тип объекта - {@link CtrlPropLink}.
	 */
	public void visitCtrlPropLink(CtrlPropLink ctrlproplink){};

	/**
	 * Визит {@link #visitGPoly(GPoly) visitGPoly}. Тип объекта - {@link GPoly}.
	 */
	public void visitGPoly(GPoly gpoly){};

	/**
	 * Визит {@link #visitDropShadowControl(DropShadowControl) visitDropShadowControl}. Тип объекта - {@link DropShadowControl}.
	 */
	public void visitDropShadowControl(DropShadowControl dropshadowcontrol){};

	/**
	 * Визит {@link #visitCtrlProps(CtrlProps) visitCtrlProps}. Тип объекта - {@link CtrlProps}.
	 */
	public void visitCtrlProps(CtrlProps ctrlprops){};

	/**
	 * Визит {@link #visitGWmfRoundGfx(GWmfRoundGfx) visitGWmfRoundGfx}. Тип объекта - {@link GWmfRoundGfx}.
	 */
	public void visitGWmfRoundGfx(GWmfRoundGfx gwmfroundgfx){};

	/**
	 * Визит {@link #visitBordersLineStyle(BordersLineStyle) visitBordersLineStyle}. Тип объекта - {@link BordersLineStyle}.
	 */
	public void visitBordersLineStyle(BordersLineStyle bordersLinestyle){};

	/**
	 * Визит {@link #visitCsShdFormPara(CsShdFormPara) visitCsShdFormPara}. Тип объекта - {@link CsShdFormPara}.
	 */
	public void visitCsShdFormPara(CsShdFormPara csshdformpara){};

	/**
	 * Визит {@link #visitGPictureObjectData(GPictureObjectData) visitGPictureObjectData}. Тип объекта - {@link GPictureObjectData}.
	 */
	public void visitGPictureObjectData(GPictureObjectData gpictureobjectdata){};

	/**
	 * Визит {@link #visitFib(Fib) visitFib}. Тип объекта - {@link Fib}.
	 */
	public void visitFib(Fib fib){};

	/**
	 * Визит {@link #visitGPolyPolygonI(GPolyPolygonI) visitGPolyPolygonI}. Тип объекта - {@link GPolyPolygonI}.
	 */
	public void visitGPolyPolygonI(GPolyPolygonI gpolypolygoni){};

	/**
	 * Визит {@link #visitGPictureBlock(GPictureBlock) visitGPictureBlock}. Тип объекта - {@link GPictureBlock}.
	 */
	public void visitGPictureBlock(GPictureBlock gpictureblock){};

	/**
	 * Визит {@link #visitInterData(InterData) visitInterData}. Тип объекта - {@link InterData}.
	 */
	public void visitInterData(InterData interData){};

	/**
	 * Визит {@link #visitGObjectGuid(GObjectGuid) visitGObjectGuid}. Тип объекта - {@link GObjectGuid}.
	 */
	public void visitGObjectGuid(GObjectGuid gobjectguid){};

	/**
	 * Визит {@link #visitLstmplName(LstmplName) visitLstmplName}. Тип объекта - {@link LstmplName}.
	 */
	public void visitLstmplName(LstmplName lstmplname){};

	/**
	 * Визит {@link #visitQPoi32(QPoi32) visitQPoi32}. Тип объекта - {@link QPoi32}.
	 */
	public void visitQPoi32(QPoi32 qpoi32){};

	/**
	 * Визит {@link #visitLongNewFromPresentation(LongNewFromPresentation) visitLongNewFromPresentation}. Тип объекта - {@link LongNewFromPresentation}.
	 */
	public void visitLongNewFromPresentation(LongNewFromPresentation longnewfrompresentation){};

	/**
	 * Визит {@link #visitGObjectPterWord(GObjectPterWord) visitGObjectPterWord}. Тип объекта - {@link GObjectPterWord}.
	 */
	public void visitGObjectPterWord(GObjectPterWord gobjectpterword){};

	/**
	 * Визит {@link #visitLongPhiso(LongPhiso) visitLongPhiso}. Тип объекта - {@link LongPhiso}.
	 */
	public void visitLongPhiso(LongPhiso longphiso){};

	/**
	 * Визит {@link #visitGWmfPathObj(GWmfPathObj) visitGWmfPathObj}. Тип объекта - {@link GWmfPathObj}.
	 */
	public void visitGWmfPathObj(GWmfPathObj gwmfpathobj){};

	/**
	 * Визит {@link #visitQPoi12(QPoi12) visitQPoi12}. Тип объекта - {@link QPoi12}.
	 */
	public void visitQPoi12(QPoi12 qpoi12){};

	/**
	 * Визит {@link #visitControlSignature(ControlSignature) visitControlSignature}. Тип объекта - {@link ControlSignature}.
	 */
	public void visitControlSignature(ControlSignature controlsignature){};

	/**
	 * Визит {@link #visitGFloodStm(GFloodStm) visitGFloodStm}. Тип объекта - {@link GFloodStm}.
	 */
	public void visitGFloodStm(GFloodStm gfloodstm){};

	/**
	 * Визит {@link #visitDiagramQ(DiagramQ) visitDiagramQ}. Тип объекта - {@link DiagramQ}.
	 */
	public void visitDiagramQ(DiagramQ diagramQ){};

	/**
	 * Визит {@link #visitQPoiPoint(QPoiPoint) visitQPoiPoint}. Тип объекта - {@link QPoiPoint}.
	 */
	public void visitQPoiPoint(QPoiPoint qpoipoint){};

	/**
	 * Визит {@link #visitTextBoxDataProp(TextBoxDataProp) visitTextBoxDataProp}. Тип объекта - {@link TextBoxDataProp}.
	 */
	public void visitTextBoxDataProp(TextBoxDataProp textboxdataprop){};

	/**
	 * Визит {@link #visitGWmfExtFlFace(GWmfExtFlFace) visitGWmfExtFlFace}. Тип объекта - {@link GWmfExtFlFace}.
	 */
	public void visitGWmfExtFlFace(GWmfExtFlFace gwmfextflface){};

	/**
	 * Визит {@link #visitCtrlBindDataProperties(CtrlBindDataProperties) visitCtrlBindDataProperties}. Тип объекта - {@link CtrlBindDataProperties}.
	 */
	public void visitCtrlBindDataProperties(CtrlBindDataProperties ctrlbinddataproperties){};

	/**
	 * Визит {@link #visitGObjectType(GObjectType) visitGObjectType}. Тип объекта - {@link GObjectType}.
	 */
	public void visitGObjectType(GObjectType gobjecttype){};

	/**
	 * Визит {@link #visitCccStruct2d(CccStruct2d) visitCccStruct2d}. Тип объекта - {@link CccStruct2d}.
	 */
	public void visitCccStruct2d(CccStruct2d cccstruct2d){};

	/**
	 * Визит {@link #visitCraft(Craft) visitCraft}. Тип объекта - {@link Craft}.
	 */
	public void visitCraft(Craft craft){};

	/**
	 * Визит {@link #visitVertical16(Vertical16) visitVertical16}. Тип объекта - {@link Vertical16}.
	 */
	public void visitVertical16(Vertical16 vertical16){};

	/**
	 * Визит {@link #visitGPathPolyline(GPathPolyline) visitGPathPolyline}. Тип объекта - {@link GPathPolyline}.
	 */
	public void visitGPathPolyline(GPathPolyline gpathpolyline){};

	/**
	 * Визит {@link #visitCif(Cif) visitCif}. Тип объекта - {@link Cif}.
	 */
	public void visitCif(Cif cif){};

	/**
	 * Визит {@link #visitWbbCharHForm(WbbCharHForm) visitWbbCharHForm}. Тип объекта - {@link WbbCharHForm}.
	 */
	public void visitWbbCharHForm(WbbCharHForm wbbcharhform){};

	/**
	 * Визит {@link #visitConnector(Connector) visitConnector}. Тип объекта - {@link Connector}.
	 */
	public void visitConnector(Connector connector){};

	/**
	 * Визит {@link #visitHbd2(Hbd2) visitHbd2}. Тип объекта - {@link Hbd2}.
	 */
	public void visitHbd2(Hbd2 hbd2){};

	/**
	 * Визит {@link #visitDocTovList(DocTovList) visitDocTovList}. Тип объекта - {@link DocTovList}.
	 */
	public void visitDocTovList(DocTovList doctovlist){};

	/**
	 * Визит {@link #visitVertical8(Vertical8) visitVertical8}. Тип объекта - {@link Vertical8}.
	 */
	public void visitVertical8(Vertical8 vertical8){};

	/**
	 * Визит {@link #visitSchemeClrTok(SchemeClrTok) visitSchemeClrTok}. Тип объекта - {@link SchemeClrTok}.
	 */
	public void visitSchemeClrTok(SchemeClrTok schemeclrtok){};

	/**
	 * Визит {@link #visitGEndPathStm(GEndPathStm) visitGEndPathStm}. Тип объекта - {@link GEndPathStm}.
	 */
	public void visitGEndPathStm(GEndPathStm gendpathstm){};

	/**
	 * Визит {@link #visitStored(Stored) visitStored}. Тип объекта - {@link Stored}.
	 */
	public void visitStored(Stored stored){};

	/**
	 * Визит {@link #visitShapeBase(ShapeBase) visitShapeBase}. Тип объекта - {@link ShapeBase}.
	 */
	public void visitShapeBase(ShapeBase gframeguiderect){};

	/**
	 * Визит {@link #visitDiagramData(DiagramData) visitDiagramData}. Тип объекта - {@link DiagramData}.
	 */
	public void visitDiagramData(DiagramData diagramdata){};

	/**
	 * Визит {@link #visitLpStr(LpStr) visitLpStr}. Тип объекта - {@link LpStr}.
	 */
	public void visitLpStr(LpStr lpstr){};

	/**
	 * Визит {@link #visitGEscapeOmg(GEscapeOmg) visitGEscapeOmg}. Тип объекта - {@link GEscapeOmg}.
	 */
	public void visitGEscapeOmg(GEscapeOmg gescapeomg){};

	/**
	 * Визит {@link #visitPrefsSlotArray(PrefsSlotArray) visitPrefsSlotArray}. Тип объекта - {@link PrefsSlotArray}.
	 */
	public void visitPrefsSlotArray(PrefsSlotArray prefsslotarray){};

	/**
	 * Визит {@link #visitCtrlPropHeader16(CtrlPropHeader16) visitCtrlPropHeader16}. Тип объекта - {@link CtrlPropHeader16}.
	 */
	public void visitCtrlPropHeader16(CtrlPropHeader16 ctrlpropheader16){};

	/**
	 * Визит {@link #visitGLineStyleRectPoly(GLineStyleRectPoly) visitGLineStyleRectPoly}. Тип объекта - {@link GLineStyleRectPoly}.
	 */
	public void visitGLineStyleRectPoly(GLineStyleRectPoly glinestylerectpoly){};

	/**
	 * Визит {@link #visitGChord(GChord) visitGChord}. Тип объекта - {@link GChord}.
	 */
	public void visitGChord(GChord gchord){};

	/**
	 * Визит {@link #visitGenericCtrl(GenericCtrl) visitGenericCtrl}. Тип объекта - {@link GenericCtrl}.
	 */
	public void visitGenericCtrl(GenericCtrl genericCtrl){};

	/**
	 * Визит {@link #visitControlLongPropHeader(ControlLongPropHeader) visitControlLongPropHeader}. Тип объекта - {@link ControlLongPropHeader}.
	 */
	public void visitControlLongPropHeader(ControlLongPropHeader controllongpropheader){};

	/**
	 * Визит {@link #visitCtrlPropDataCopyTo(CtrlPropDataCopyTo) visitCtrlPropDataCopyTo}. Тип объекта - {@link CtrlPropDataCopyTo}.
	 */
	public void visitCtrlPropDataCopyTo(CtrlPropDataCopyTo ctrlpropdatacopyto){};

	/**
	 * Визит {@link #visitGPictureItm(GPictureItm) visitGPictureItm}. Тип объекта - {@link GPictureItm}.
	 */
	public void visitGPictureItm(GPictureItm gpictureitm){};

	/**
	 * Визит {@link #visitControlLongPropFmtId(ControlLongPropFmtId) visitControlLongPropFmtId}. Тип объекта - {@link ControlLongPropFmtId}.
	 */
	public void visitControlLongPropFmtId(ControlLongPropFmtId controllongpropfmtid){};

	/**
	 * Визит {@link #visitGCommentJpeg(GCommentJpeg) visitGCommentJpeg}. Тип объекта - {@link GCommentJpeg}.
	 */
	public void visitGCommentJpeg(GCommentJpeg gcommentjpeg){};


}
