<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><html>
<head><title>비밀번호 찾기</title></head>
<body>
<h3>비밀번호 찾기</h3>
<p>아이디를 넣으면 등록된 이메일 주소로 아이디와 비밀번호를 보냅니다.</p>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpFindPasswd">
아이디 <input type="text" name="userID"> <input type="submit" value="보내기">
</form>
</body>
</html>
