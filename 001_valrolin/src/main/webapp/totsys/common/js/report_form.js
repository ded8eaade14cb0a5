/*
 * 보고 작성/수정 양식 (report_regist.jsp, inc/modify_form.jspf): the calls of the inputs that
 * InsertMTable makes in the form dform. Every input calls checkNum(this, type) on blur (type:
 * MItem 1 문자, 2 숫자, 3 날짜), the cell of an item with a formula nextblur(name) on focus, a date
 * cell showSetWin('dform.name') on click. The page sets itemExprs (item name -> the item's
 * formula as the items keep it: SUM(B2:B4) down a column or SUM(B2:D2) along a row, SUM(B2,B3,B5),
 * or an expression of item names and numbers such as B2*C2/100; a choice list 가^나 or a text box
 * size 40~3 is no formula).
 */

// A number cell takes numbers only; then every formula cell is computed again as InsertMTable's
// change_all script computes it: rounded to 2 decimals, 0 when not a number or infinite, the
// formula's own text when it names an item without an input.
function checkNum(obj, type) {
	if (type == "2" && isNaN(obj.value)) {
		alert("숫자를 입력하십시오.");
		obj.value = 0;
	}
	var form = obj.form;
	for (var name in itemExprs) {
		var expr = itemExprs[name].toUpperCase().replace(/=/g, " ");
		if (!form[name] || expr.replace(/\s/g, "") == "" || expr.indexOf("^") >= 0 || expr.indexOf("~") >= 0) {
			continue;
		}
		var range = /([A-Z]+)([0-9]+)\s*:\s*([A-Z]+)([0-9]+)/.exec(expr);
		if (range) {
			// the cells of the range that have an input, added up
			var cols = [0, 0];
			for (var k = 0; k < 2; k++) {
				for (var c = 0; c < range[1 + 2 * k].length; c++) {
					cols[k] = cols[k] * 26 + range[1 + 2 * k].charCodeAt(c) - 64;
				}
			}
			var cells = [];
			for (var col = cols[0]; col <= cols[1]; col++) {
				var letters = "";
				for (var n = col; n > 0; n = Math.floor((n - 1) / 26)) {
					letters = String.fromCharCode(65 + (n - 1) % 26) + letters;
				}
				for (var row = Number(range[2]); row <= Number(range[4]); row++) {
					if (form[letters + row]) {
						cells.push(letters + row);
					}
				}
			}
			expr = cells.join("+");
		} else {
			expr = expr.replace(/SUM/g, " ").replace(/,/g, "+");
		}
		var tokens = expr.match(/[A-Z]+[0-9]*|[0-9.]+|[-+*\/%()]/g) || [];
		var script = "";
		var error = false;
		for (var t = 0; t < tokens.length; t++) {
			if (/^[A-Z]/.test(tokens[t])) {
				error = error || !form[tokens[t]];
				script += error ? "" : "(" + parseFloat(form[tokens[t]].value) + ")";
			} else {
				script += tokens[t];
			}
		}
		if (error) {
			form[name].value = itemExprs[name];
			continue;
		}
		var value = Math.round(eval(script) * 100) / 100;
		form[name].value = isFinite(value) ? value : 0;
	}
}

// A formula cell is not typed in: focus leaves it.
function nextblur(name) {
	document.dform[name].blur();
}

// A date cell is read-only: the date (yyyy-MM-dd) is asked for and set into field ('dform.A3').
function showSetWin(field) {
	var path = field.split(".");
	var obj = document.forms[path[0]][path[1]];
	var day = prompt("날짜 (yyyy-MM-dd)", obj.value);
	if (day != null) {
		obj.value = day;
	}
}
